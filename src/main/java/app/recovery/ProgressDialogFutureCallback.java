/*
 * Closes the PhotoFragment's progress dialog when the watched future completes: both outcomes fill
 * the bar to 100 and dismiss it, and a failure additionally prints the throwable's stack trace.
 */
package app.recovery;

import com.google.common.util.concurrent.FutureCallback;

public class ProgressDialogFutureCallback implements FutureCallback<String> {

    public final PhotoFragment mFragment;

    public ProgressDialogFutureCallback(PhotoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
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
