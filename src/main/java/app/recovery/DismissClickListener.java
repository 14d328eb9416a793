/*
 * Dialog button handler that dismisses the AlertDialog given at construction, whichever dialog's
 * button was pressed.
 */
package app.recovery;

import android.app.AlertDialog;
import android.content.DialogInterface;

  public class DismissClickListener implements DialogInterface.OnClickListener {

    public final AlertDialog mDialog;

    public DismissClickListener(StorageFragment fragment, AlertDialog dialog) {
      mDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      mDialog.dismiss();
    }
  }
