package app.recovery;

import android.os.AsyncTask;

public class FileTask extends AsyncTask<Void, Void, Void> {

  public final StorageFragment mState;

  public FileTask(StorageFragment state) {
    mState = state;
  }

  @Override
  public Void doInBackground(Void... voids) {
    try {
      mState.zipSelectedFiles();
      // The count reaches 100 only after zipping succeeds, which lets DeleteProgressThread finish.
      // On failure the count is left unchanged.
      mState.zipProgress = 100;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
