package compat;

import android.app.Activity;

import content.Permissions;

/**
 * Delivers each permission's current grant state to the activity's result callback, as the
 * platform request would from API 23 on.
 */
public class PermissionResultTask implements Runnable {

    public final String[] mPermissions;
    public final Activity mActivity;
    public final int mRequestCode;

    public PermissionResultTask(String[] permissions, Activity activity, int requestCode) {
        mPermissions = permissions;
        mActivity = activity;
        mRequestCode = requestCode;
    }

    @Override
    public void run() {
        int[] grantResults = new int[mPermissions.length];
        for (int i = 0; i < mPermissions.length; i++) {
            grantResults[i] = Permissions.check(mActivity, mPermissions[i]);
        }
        ((ActivityPermissions.ResultCallback) mActivity).onRequestPermissionsResult(mRequestCode, mPermissions, grantResults);
    }
}
