/*
 * Click handler that calls showVideoInfo on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class VidBinClickListener implements View.OnClickListener {
    public VidBinClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showVideoInfo();
    }
}
