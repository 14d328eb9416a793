/*
 * Dialog button handler that opens the system all-files-access settings page for this app, but
 * only when its dialog was showing the all-files-access message; clicks on dialogs with any other
 * message do nothing.
 */
package app.recovery;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cupid.heartseeker.Activity_Main;

import java.util.Objects;

public class AllFilesAccessListener implements DialogInterface.OnClickListener {

    public final String mMessage;
    public final Activity_Main mActivity;

    public AllFilesAccessListener(Activity_Main activity, String message) {
        mActivity = activity;
        mMessage = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(mActivity);

        // Compared by content with the shared string; any other text means the dialog was not
        // about this permission, so the click is ignored.
        if (!mMessage.equals(AppStrings.get().allFilesMessage))
            return;

        // send users to settings if the all files access permission is requested.
        @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // A "package" URI narrows the settings screen to this app's own entry.
        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
