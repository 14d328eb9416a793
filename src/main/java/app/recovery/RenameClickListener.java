/*
 * Dialog button handler that renames the fragment's selected file to the name typed in the
 * EditText, in the same parent directory, then reloads the current directory through the adapter
 * so the list shows the new name.
 */
package app.recovery;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

public class RenameClickListener implements DialogInterface.OnClickListener {

    public final StorageFragment mFragment;
    public final EditText mInput;

    public RenameClickListener(StorageFragment fragment, EditText input) {
        mFragment = fragment;
        mInput = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = mInput.getText().toString();
        try {
            File selectedFile = new File(mFragment.selectedPath);
            // getParentFile is null for a path with no parent; the exception that follows is
            // caught below and nothing is renamed.
            String parentDir = selectedFile.getParentFile().getAbsolutePath();
            File renamedFile = new File(parentDir, newName);
            selectedFile.renameTo(renamedFile);

            // Reflect changes.
            mFragment.adapter.openFile(new File(RecoveryManager.getInstance().refreshTarget));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
