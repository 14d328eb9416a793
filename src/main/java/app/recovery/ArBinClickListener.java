/*
 * Click handler that calls showAudioHelp on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class ArBinClickListener implements View.OnClickListener {

    public ArBinClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showAudioHelp();
    }
}
