/*
 * Runs the manager's file recovery, ignoring the given fragment, and returns the fixed string
 * "100".
 */
package app.recovery;

import java.util.concurrent.Callable;

public class FinishCallable implements Callable<String> {
    public FinishCallable(PhotoFragment fragment) {
    }
    @Override
    public String call() {


        RecoveryManager.getInstance().recoverFiles();

        return "100";
    }

}
