/*
 * Click handler that calls showFolderDialog on the RecoveryManager singleton, whatever view it is
 * attached to.
 */
package app.recovery;

import android.view.View;

public class VideoRecoveryClickListener implements View.OnClickListener {

    public VideoRecoveryClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showFolderDialog();
    }

}
