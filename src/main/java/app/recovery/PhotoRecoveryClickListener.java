/*
 * Click handler that calls showHelpDialog on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class PhotoRecoveryClickListener implements View.OnClickListener {

    public PhotoRecoveryClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showHelpDialog();
    }
}
