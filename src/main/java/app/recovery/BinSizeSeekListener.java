/*
 * Follows a seek bar for the bin size. When the user lets go, it shows the chosen value in the
 * fragment's label, warns if the value exceeds the fragment's maxMemory, and saves it to
 * preferences.
 */
package app.recovery;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import cupid.heartseeker.BinFragment;
import cupid.heartseeker.R;

public class BinSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

  public final BinFragment mSettings;
  public final SharedPreferences.Editor mEditor;
  public int mProgress = 0;

  public BinSizeSeekListener(BinFragment settings, SharedPreferences.Editor editor) {
    mSettings = settings;
    mEditor = editor;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only the latest value is kept; nothing is shown or saved until the drag ends.
    mProgress = progress;
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    mSettings.sizeLabel.setText(AppStrings.get().binSizeLabel + mProgress);

    // The value is still saved after the warning, so going over maxMemory is allowed.
    if (mProgress > mSettings.maxMemory) {
      mSettings.showMessage(AppStrings.get().binLimitMessage);
    }
    mEditor.putInt(mSettings.getString(R.string.bin_photo_str_memmb), mProgress);
    // commit writes synchronously, unlike apply, so the value is stored before this returns.
    mEditor.commit();
  }
}
