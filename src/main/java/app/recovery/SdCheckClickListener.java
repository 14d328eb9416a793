/*
 * Keeps the recovery manager's secondary-storage flag in step with the fragment's SD card check
 * box on each click.
 */
package app.recovery;

import android.view.View;

//***************************************************
// Purpose: Listener class for the SD card check box
//***************************************************
public class SdCheckClickListener implements View.OnClickListener {

    public final PhotoFragment fragment;
    public SdCheckClickListener(final PhotoFragment fragment) {
        this.fragment = fragment;
    }

    //*************************************
    // Method: onClick
    // Purpose: Handles onclick event
    //*************************************
    @Override
    public void onClick(View v) {

        // The check box toggles itself before its click listener runs, so this reads the new
        // state.
        if (this.fragment.sdCardCheckBox.isChecked()) {

            RecoveryManager.getInstance().secondaryStorageEnabled = true;

        } else {

            RecoveryManager.getInstance().secondaryStorageEnabled = false;
        }
    }


}
