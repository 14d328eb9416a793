/*
 * Tests the photo recovery list by clicking its rows and answering the dialogs they open. clickRow
 * builds a row view from the adapter, clicks it and idles. shownDialog finds a showing alert by
 * its title. clickStartSearch presses whichever of the positive and neutral buttons carries the
 * start search label. The first test writes files in hidden folders, a plain folder and the bin
 * cache. It runs a video search, then a retry and a photo search, and follows the dialogs that
 * come after. The second test covers the instructions, help, delete, SD card and browser rows.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.recovery.AppStrings;
import app.recovery.PhotoFragment;
import app.recovery.StorageFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest extends AppTestBase {

    public void clickRow(PhotoFragment fragment, int position) {
        ListView list = fragment.getListView();
        // performItemClick takes the row view, position and id, with the position reused as the
        // id; idle then runs whatever the click posted to the main looper.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * The first showing AlertDialog in ShadowDialog's list whose title matches wins; null when
     * none does.
     */
    public AlertDialog shownDialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(title((AlertDialog) dialog))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    public void clickStartSearch(AlertDialog dialog) {
        // Both slots are checked because the label can sit on either button; if both carried it,
        // both would be clicked.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (AppStrings.get().startSearchLabel.equals(dialog.getButton(which).getText().toString())) {
                click(dialog, which);
            }
        }
    }

    @Test
    public void searchFillsResultsAndRetryClearsThem() throws Exception {
        Activity_Main main = startMain(false);
        final PhotoFragment fragment = (PhotoFragment) content(main);
        write("DCIM/.thumbnails/lost.jpg", 100);
        write("Movies/.cache/clip.mp4", 100);
        write("Pictures/kept.jpg", 100);
        write(".PhotoBinCache/cached.jpg", 100);
        final File results = new File(manager.photoRecoveryPath);

        // "Close" leaves the search unstarted; only the button labelled "Start search" starts it,
        // so a label that does not match its branch fails here.
        clickRow(fragment, 1);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // A null progress dialog shows that no search ran.
        assertNull(fragment.progressDialog);
        clickRow(fragment, 1);
        AlertDialog confirm = latestAlert();
        assertEquals(AppStrings.get().videoAction, title(confirm));
        clickStartSearch(confirm);
        // Waits for the last file and the closed progress dialog; the asserts expect files from
        // the hidden folders to be copied, but not the one in Pictures or the bin cache.
        waitFor(() -> new File(results, "clip.mp4").exists() && !fragment.progressDialog.isShowing());
        assertTrue(new File(results, "lost.jpg").exists());
        assertFalse(new File(results, "kept.jpg").exists());
        assertFalse(new File(results, "cached.jpg").exists());

        // With results present, row 0 asks first; its last button clears them and asks again.
        clickRow(fragment, 0);
        AlertDialog retry = latestAlert();
        assertEquals(AppStrings.get().retryAction, title(retry));
        click(retry, DialogInterface.BUTTON_NEGATIVE);
        // The whole results folder, not just its files, must be gone before the next dialog is
        // read.
        waitFor(() -> !results.exists());
        AlertDialog again = latestAlert();
        assertEquals(AppStrings.get().photoAction, title(again));
        clickStartSearch(again);
        waitFor(() -> new File(results, "lost.jpg").exists() && !fragment.progressDialog.isShowing());

        // The dialogs after the search lead to the results in the browser.
        click(shownDialog(AppStrings.get().interstitialAction), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AppStrings.get().finishedMessage, shadowOf(latestAlert()).getMessage().toString());
        click(shownDialog(AppStrings.get().infoAction), DialogInterface.BUTTON_POSITIVE);
        assertTrue(content(main) instanceof StorageFragment);
        // Opening the browser must point its refresh target at the external storage root.
        assertEquals(manager.externalStoragePath, manager.refreshTarget);
    }

    @Test
    public void otherRowsShowInstructionsHelpBrowserAndDeleteResults() throws Exception {
        Activity_Main main = startMain(false);
        PhotoFragment fragment = (PhotoFragment) content(main);

        // Row positions used here: 3 instructions, 7 help, 5 delete results, 4 browser.
        clickRow(fragment, 3);
        assertEquals(AppStrings.get().quickInstructionsTitle, title(latestAlert()));

        clickRow(fragment, 7);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // The help row's positive button must fire an ACTION_VIEW intent carrying the help URL.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(AppStrings.get().helpUrl, help.getDataString());

        // Writing a result gives the delete row something to remove.
        final File result = write("RecoveredPhotos/old.jpg", 10);
        clickRow(fragment, 5);
        AlertDialog delete = latestAlert();
        assertEquals(AppStrings.get().deleteAction, title(delete));
        click(delete, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !result.exists());

        // The SD card checkbox must switch on secondary storage in the manager.
        fragment.sdCardCheckBox.performClick();
        assertTrue(manager.secondaryStorageEnabled);

        // Without results the browser row offers a search first; with results it opens the browser.
        clickRow(fragment, 4);
        assertNotNull(shownDialog(AppStrings.get().skipAction));
        assertTrue(content(main) instanceof PhotoFragment);
        write("RecoveredPhotos/new.jpg", 10);
        clickRow(fragment, 4);
        assertTrue(content(main) instanceof StorageFragment);
    }
}
