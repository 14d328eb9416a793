package app.recovery;

import cupid.heartseeker.BinObserver;

import java.io.File;
import java.util.TimerTask;

/**
 * Timer job that asks the bin observer to delete one file, by absolute path, when the timer fires.
 */
public class FileDeleteTask extends TimerTask {

    public final BinObserver mCleaner;
    public final File mFile;

    @Override
    public void run() {
        RecoveryManager.getInstance();
        new StringBuilder().append("bin file to be removed: ").append(mFile.getAbsolutePath());
        mCleaner.deleteFile(mFile.getAbsolutePath());
        RecoveryManager.getInstance();
    }

    public FileDeleteTask(BinObserver cleaner, File file) {
        mCleaner = cleaner;
        mFile = file;
    }
}
