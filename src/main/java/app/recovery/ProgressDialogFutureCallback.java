package app.recovery;

import com.google.common.util.concurrent.FutureCallback;

public class ProgressDialogFutureCallback implements FutureCallback<String> {

    public final PhotoFragment mState;

    public ProgressDialogFutureCallback(PhotoFragment state) {
        mState = state;
    }

    /**
     * Both outcomes show 100 and dismiss the dialog, so it never stays open after the future
     * completes.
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
