/*
 * Click handler that calls showImageDialog on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class DocumentRecoveryClickListenerTwo implements View.OnClickListener {
    public DocumentRecoveryClickListenerTwo(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showImageDialog();
    }

}
