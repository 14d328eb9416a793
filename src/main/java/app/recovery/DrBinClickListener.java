/*
 * Click handler that calls showVideoHelp on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class DrBinClickListener implements View.OnClickListener {

    public DrBinClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showVideoHelp();
    }
}
