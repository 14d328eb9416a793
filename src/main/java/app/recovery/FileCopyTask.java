package app.recovery;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

/**
 * Moves one file into DCIM under external storage while a progress dialog is shown, then reloads
 * the browser fragment.
 */
public class FileCopyTask extends AsyncTask<Void, Void, Void> {

    public ProgressDialog progressDialog;
    public final RecoveryManager host;
    public final Fragment fragment;

    public final String path;

    public FileCopyTask(RecoveryManager host, String filePath, Fragment targetFragment) {
        this.host = host;
        path = filePath;
        this.fragment = targetFragment;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(host.context, AppStrings.getInstance().progressTitle,
                AppStrings.getInstance().progressMessage, true);
    }

    @Override
    public Void doInBackground(Void... params) {
        File f = new File(path);
        if (f.isDirectory()) {
            // folders are not copied
        } else {
            // For example, externalStoragePath /storage/emulated/0 and file a.jpg give
            // /storage/emulated/0/DCIM/a.jpg.
            host.dcimPath = host.externalStoragePath + "/DCIM";
            File saved = new File(host.dcimPath + "/" + f.getName());
            // copy only with more than 50 MB free storage and memory
            if ((host.getFreeSpaceMb(RecoveryManager.getInstance().externalStoragePath) > 50)
                    && (host.getAvailableMemoryMb() > 50)) {
                try {
                    host.copyFile(f, saved);
                    // The source is removed only once its copy is made. With 50 MB or less free,
                    // or when the copy fails, nothing is deleted.
                    f.delete();
                } catch (Exception e) {
                    // ignored, the source file stays
                }
            }
        }
        return null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPostExecute(Void result) {
        // Only a fragment tagged storage_fb is reloaded, using refreshTarget as it stands when the
        // task finishes.
        if (this.fragment == null || this.fragment.getTag() == null) {
            // nothing to refresh
        } else if (this.fragment.getTag().equals("storage_fb")) {
            ((StorageFragment) this.fragment).loadDirectory(host.context,
                    host.refreshTarget);
        }
        // The dialog is dismissed on every path, including when no fragment is refreshed.
        progressDialog.dismiss();
    }
}
