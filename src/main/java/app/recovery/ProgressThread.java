/*
 * Advances the fragment's shared progress counter one step at a time on its own thread, sleeping
 * for a time chosen from the current value, and posts each value to the progress dialog through
 * the fragment's handler. At 100 it waits two seconds, resets the counter and dismisses the
 * dialog.
 */
package app.recovery;

//***************************************************
// Purpose: Thread class in order to show the progress
// bar
//***************************************************
public class ProgressThread extends Thread {

    //class global reference
    public final PhotoFragment fragment;

    //constructor
    public ProgressThread(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    //****************************************
    // Method:run
    // Purpose: Executes the thread
    //****************************************
    @Override
    public void run() {
        while (fragment.progress < 100) {


            // Later checks override earlier ones: 1 s up to 10, 2 s for 11 to 15, 1 s for 16 to
            // 25, 5 s for 26 to 50, 50 s for 51 to 75, 2 s for 76 to 90, 50 s for 91 to 95, 150 s
            // for 96 to 99. With no other writer, going from 0 to 100 takes 2286 s.
            int sleepWaitTime = 1000;
            if (this.fragment.progress > 10) {
                sleepWaitTime = 2000;
            }
            if (this.fragment.progress > 15) {
                sleepWaitTime = 1000;
            }
            if (this.fragment.progress > 25) {
                sleepWaitTime = 5000;
            }
            if (this.fragment.progress > 50) {
                sleepWaitTime = 50000;
            }
            if (this.fragment.progress > 75) {
                sleepWaitTime = 2000;
            }
            if (this.fragment.progress > 90) {
                sleepWaitTime = 50000;
            }
            if (this.fragment.progress > 95) {
                sleepWaitTime = 150000;
            }

            if (this.fragment.progress >= 100) {
                sleepWaitTime = 10;
            }

            try {

                Thread.sleep(sleepWaitTime);
                // After an interrupt the increment is skipped, so the same step is slept again.
                this.fragment.progress++;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Update the progress bar
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.progressDialog.setProgress(fragment.progress);
                }
            });
        }

        if (fragment.progress >= 100) {

            // Sleep 2 seconds, so that you can see the 100%
            try {

                sleep(2000);

            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            // Close the progress bar dialog
            fragment.progress = 0;
            // The counter was reset to 0 just before, so the next search starts from an empty bar.
            fragment.progressDialog.dismiss();

        }
    }

}
