/*
 * Runnable that shows a toast with the stored text and duration using the UiHandler's context;
 * PostThread can post it to that handler so the toast is made on the handler's thread.
 */
package app.recovery;

import android.widget.Toast;

public class ToastRunnable implements Runnable {

  public final UiHandler mHolder;
  public final String mText;
  public final int mDuration;

  public ToastRunnable(UiHandler holder, String text, int duration) {
    mHolder = holder;
    mText = text;
    mDuration = duration;
  }

  @Override
  public void run() {
    Toast.makeText(mHolder.mContext, mText, mDuration).show();
  }
}
