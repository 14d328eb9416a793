/*
 * Click handler that calls showBinPhotoDialog on the RecoveryManager singleton, whatever view it
 * is attached to.
 */
package app.recovery;

import android.view.View;

public class PhotoBinClickListener implements View.OnClickListener {
    public PhotoBinClickListener(RecoveryFragment recoveryFrag) {

    }
    @Override
    public void onClick(View view) {
        RecoveryManager.getInstance().showBinPhotoDialog();
    }
}
