/*
 * Click handler that calls showImageDialog on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class DocumentRecoveryClickListener implements View.OnClickListener {

    public DocumentRecoveryClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showImageDialog();
    }

}
