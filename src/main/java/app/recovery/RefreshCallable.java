/*
 * Callable that runs RecoveryManager's recoverFiles on whichever thread executes it and then
 * returns the fixed string "100".
 */
package app.recovery;

import java.util.concurrent.Callable;

public class RefreshCallable implements Callable<String> {

    public RefreshCallable(PhotoFragment fragment) {
    }

    public String call() {
        RecoveryManager.getInstance().recoverFiles();
        return "100";
    }
}
