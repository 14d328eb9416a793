/*
 * Background task that zips the fragment's selected files off the main thread and then sets
 * zipProgress to 100, which ends a progress loop watching that field.
 */
package app.recovery;

import android.os.AsyncTask;

public class FileTask extends AsyncTask<Void, Void, Void> {

  public final StorageFragment mFragment;

  public FileTask(StorageFragment fragment) {
    mFragment = fragment;
  }

  @Override
  public Void doInBackground(Void... voids) {
    try {
      mFragment.zipSelectedFiles();
      // Skipped when zipping throws, so zipProgress then stays where it was.
      mFragment.zipProgress = 100;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
