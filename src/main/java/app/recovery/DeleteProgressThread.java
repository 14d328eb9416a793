package app.recovery;

public class DeleteProgressThread extends Thread {

    public final StorageFragment mFragment;

    public DeleteProgressThread(StorageFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Later thresholds override earlier ones, e.g. zipProgress 80 waits 200000 ms per step.
     * FileTask setting zipProgress to 100 ends the loop after the current sleep.
     */
    public void run() {

        int sleepWaitTime;

        // Stop only when the progress reaches 100%.
        while (mFragment.zipProgress < 100) {
            // Sleep for a time that depends on the current progress.
            sleepWaitTime = 2000;
            if (mFragment.zipProgress > 10)
                sleepWaitTime = 3000;
            if (mFragment.zipProgress > 15)
                sleepWaitTime = 1000;
            if (mFragment.zipProgress > 25)
                sleepWaitTime = 5000;
            if (mFragment.zipProgress > 50)
                sleepWaitTime = 50000;
            if (mFragment.zipProgress > 75)
                sleepWaitTime = 200000;
            if (mFragment.zipProgress > 90)
                sleepWaitTime = 400000;
            if (mFragment.zipProgress > 95)
                sleepWaitTime = 500000;
            if (mFragment.zipProgress >= 100)
                sleepWaitTime = 10;
            try {
                Thread.sleep(sleepWaitTime);
                // An interrupted sleep skips the increment, so that step is repeated.
                mFragment.zipProgress++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Dialog updates are posted because this runs off the UI thread.
            mFragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    mFragment.progressDialog.setProgress(mFragment.zipProgress);
                }
            });
        }

        if (mFragment.zipProgress >= 100) {
            try {

                // Short sleep. Display 100% progress for a while before dismissing dialog.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reset to zero so the next run starts over.
            mFragment.zipProgress = 0;
            mFragment.progressDialog.dismiss();
        }
    }
}
