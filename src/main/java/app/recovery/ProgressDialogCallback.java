/*
 * Future callback that closes the PhotoFragment's progress dialog when a background job ends. On
 * success and on failure alike it sets progress to 100 and dismisses the dialog, and on failure it
 * also prints the stack trace.
 */
package app.recovery;

import com.google.common.util.concurrent.FutureCallback;

public class ProgressDialogCallback implements FutureCallback<String> {

    public final PhotoFragment mFragment;

    public ProgressDialogCallback(PhotoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        // Setting 100 first leaves the bar full at its last update.
        mFragment.progressDialog.setProgress(100);
        mFragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable throwable) {
        mFragment.progressDialog.setProgress(100);
        mFragment.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
