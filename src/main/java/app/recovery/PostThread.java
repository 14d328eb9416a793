/*
 * Thread whose only work is to post a runnable to the UiHandler's Handler, so the runnable runs on
 * that handler's thread, not this one.
 */
package app.recovery;

public class PostThread extends Thread {

  public final UiHandler mHolder;
  public final Runnable mTask;

  public PostThread(UiHandler holder, Runnable task) {
    mHolder = holder;
    mTask = task;
  }

  @Override
  public void run() {
    mHolder.mHandler.post(mTask);
  }
}
