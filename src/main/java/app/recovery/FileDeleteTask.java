/*
 * Timer task that, when run, asks the given BinObserver to delete the file at this task's absolute
 * path, so a deletion can be scheduled on a java.util.Timer.
 */
package app.recovery;

import cupid.heartseeker.BinObserver;

import java.io.File;
import java.util.TimerTask;

public class FileDeleteTask extends TimerTask {

    public final BinObserver mCleaner;
    public final File mFile;

    @Override
    public void run() {
        mCleaner.deleteFile(mFile.getAbsolutePath());
    }

    public FileDeleteTask(BinObserver cleaner, File file) {
        mCleaner = cleaner;
        mFile = file;
    }
}
