/*
 * Background thread that advances the PhotoFragment's progress counter one point at a time on a
 * fixed schedule and posts each new value to the fragment's progress dialog through the fragment's
 * handler. After reaching 100 it waits two seconds, resets the counter to 0 and dismisses the
 * dialog. The counter is shared with the fragment, so other code that sets it to 100 also ends the
 * loop after the current sleep.
 */
package app.recovery;

public class CopyProgressThread extends Thread {

    public final PhotoFragment mFragment;

    public CopyProgressThread(PhotoFragment fragment) {
        mFragment = fragment;
    }

    public void run() {

        int sleepWaitTime;

        // Stop when the progress reaches 100%.
        while (mFragment.progress < 100) {
            // Sleep for a time that depends on the current progress.
            sleepWaitTime = 3000;

            // Later checks override earlier ones, so the last matching threshold wins: progress 30
            // waits 25000 ms, progress 80 waits 2000 ms, progress 97 waits 150000 ms.
            if (mFragment.progress > 10)
                sleepWaitTime = 4000;
            if (mFragment.progress > 15)
                sleepWaitTime = 2000;
            if (mFragment.progress > 25)
                sleepWaitTime = 25000;
            if (mFragment.progress > 50)
                sleepWaitTime = 60000;
            if (mFragment.progress > 75)
                sleepWaitTime = 2000;
            if (mFragment.progress > 90)
                sleepWaitTime = 50000;
            if (mFragment.progress > 95)
                sleepWaitTime = 150000;
            if (mFragment.progress >= 100)
                sleepWaitTime = 10;

            try {
                Thread.sleep(sleepWaitTime);
                // Incremented only after a full sleep; an interrupt skips the increment and the
                // loop goes round again at the same value.
                mFragment.progress++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Posted through the fragment's handler so the dialog update runs on that handler's
            // thread rather than on this one.
            mFragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    mFragment.progressDialog.setProgress(mFragment.progress);
                }
            });
        }

        if (mFragment.progress >= 100) {
            try {

                // Short sleep. Display 100% progress for a while before dismissing dialog.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Resetting to 0 lets a later run start again from the beginning.
            mFragment.progress = 0;
            mFragment.progressDialog.dismiss();
        }
    }
}
