package app.recovery;

import com.google.common.util.concurrent.FutureCallback;

public class ProgressDialogCallback implements FutureCallback<String> {

    public final PhotoFragment mState;

    public ProgressDialogCallback(PhotoFragment state) {
        mState = state;
    }

    /**
     * Success and failure both set the dialog to 100 and dismiss it, so the dialog closes whatever
     * the outcome.
     */
    @Override
    public void onSuccess(String result) {
        mState.progressDialog.setProgress(100);
        mState.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable throwable) {
        mState.progressDialog.setProgress(100);
        mState.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
