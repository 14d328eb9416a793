/*
 * Click handler that calls showPhotoHelp on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class AudioRecoveryClickListener implements View.OnClickListener {

    public AudioRecoveryClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showPhotoHelp();
    }
    
}
