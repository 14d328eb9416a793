/*
 * Click handler that calls showStorageDialog on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class TraClickListener implements View.OnClickListener {

    public TraClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showStorageDialog();
    }
}
