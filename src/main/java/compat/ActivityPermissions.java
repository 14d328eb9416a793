package compat;

import android.app.Activity;
import android.os.Build;

public class ActivityPermissions {

    /**
     * An activity that checks the request code before the platform request is made.
     */
    public interface RequestCodeValidator {
        void validateRequestCode(int requestCode);
    }

    /**
     * An activity that receives permission results below API 23, where the platform has no
     * runtime request.
     */
    public interface ResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    // Below API 23 permissions are granted at install, so there is never a rationale to show.
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
}
