/*
 * Exercises the storage browser end to end in the bin variant: the start list, folder navigation,
 * the menu actions, and zipping and sharing. Each test writes files into the fresh external
 * storage and opens the browser through the drawer and the start list. It then acts on rows by
 * clicking them or ticking their checkboxes, and picks menu items. After each step it checks the
 * manager's refreshTarget and the adapter's file list, and it waits with waitFor for deleting,
 * restoring and zipping, which run in the background.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.recovery.AppStrings;
import app.recovery.FbMainFragment;
import app.recovery.StorageFragment;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest extends AppTestBase {

    /** The storage browser on internal storage, reached as a person would: drawer, then entry. */
    public StorageFragment openInternalStorage(Activity_Main main) {
        // Drawer row 2 is the file browser's start list.
        select(main, 2);
        FbMainFragment start = (FbMainFragment) content(main);
        ListView list = start.getListView();
        // Row 1 of the start list is internal storage; the click goes through the list, so the
        // fragment's own item listener runs.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        return (StorageFragment) content(main);
    }

    public View row(StorageFragment browser, String name) {
        // Builds a new row view for the named file, found by its index in the adapter's list, so
        // the row's own click and checkbox handlers are what the test drives.
        return browser.adapter.getView(browser.adapter.mFiles.indexOf(name), null, browser.listView);
    }

    public void check(StorageFragment browser, String name) {
        // Ticking the row's checkbox adds the file to the selection that the menu actions work on.
        row(browser, name).findViewById(R.id.checkbox_check).performClick();
    }

    public void menu(StorageFragment browser, int item) {
        // The menu item is a fake that carries only the id and is handed straight to the
        // fragment's handler.
        browser.onOptionsItemSelected(new RoboMenuItem(item));
        idle();
    }

    @Test
    public void startEntriesOpenTheBrowserAtTheirPlace() {
        Activity_Main main = startMain(true);
        select(main, 2);
        FbMainFragment start = (FbMainFragment) content(main);
        // In the bin variant the start list has these four entries in this order, with direct
        // links first.
        assertEquals(Arrays.asList(AppStrings.get().directLinksItem, AppStrings.get().internalItem,
                AppStrings.get().resetItem, AppStrings.get().sdCardItem), start.adapter.mNames);
        View internal = start.adapter.getView(1, null, start.getListView());
        // The icon is checked by the resource its background drawable was created from.
        assertEquals(R.drawable.fb_storage, shadowOf(internal.findViewById(R.id.imageview_listitem_fb_dir).getBackground()).getCreatedFromResId());

        ListView list = start.getListView();
        // Entry 0, direct links, opens the browser at the bin folder rather than at the storage
        // root.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(content(main) instanceof StorageFragment);
        assertEquals(manager.binPath, manager.refreshTarget);
    }

    @Test
    public void browserListsSortedVisibleEntriesOpensFolderAndFileAndGoesBack() throws Exception {
        write("b.txt", 1);
        write("A.jpg", 1);
        // A name starting with a dot must not appear in the listing.
        write(".hidden", 1);
        write("DCIM/photo.jpg", 1);
        Activity_Main main = startMain(true);
        StorageFragment browser = openInternalStorage(main);
        // The expected order, A.jpg, DCIM, b.txt, holds under both plain and case-ignoring string
        // order, and the dot file is left out.
        assertEquals(Arrays.asList("A.jpg", "DCIM", "b.txt"), browser.adapter.mFiles);
        // The list shows a SelectionAdapter whose callback wraps the browser's own adapter, so the
        // browser's rows are what the list displays.
        assertEquals(browser.adapter, ((selection.SelectionAdapter) browser.listView.getAdapter()).callback.adapter);

        row(browser, "DCIM").performClick();
        // Clicking a folder row loads that folder in the same fragment, changing refreshTarget and
        // the file list.
        assertEquals(manager.externalStoragePath + "/DCIM", manager.refreshTarget);
        assertEquals(Arrays.asList("photo.jpg"), browser.adapter.mFiles);
        row(browser, "photo.jpg").performClick();
        // A file row opens through an outgoing ACTION_VIEW intent with a content URI.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());

        // The first back climbs one folder inside the browser; the second, at the storage root,
        // leaves for the start list.
        main.onBackPressed();
        assertEquals(manager.externalStoragePath, manager.refreshTarget);
        assertEquals(Arrays.asList("A.jpg", "DCIM", "b.txt"), browser.adapter.mFiles);
        main.onBackPressed();
        idle();
        assertTrue(content(main) instanceof FbMainFragment);
    }

    @Test
    public void menuShowsInfoRenamesDeletesAndRestores() throws Exception {
        // The 100-byte file gives a known size for the info dialog to show.
        write("a.jpg", 100);
        final File other = write("b.jpg", 5);
        Activity_Main main = startMain(true);
        final StorageFragment browser = openInternalStorage(main);

        // With nothing checked, info shows the single-item empty-selection dialog instead.
        menu(browser, R.id.contextmenu_info);
        assertEquals(AppStrings.get().emptySingleTitle, title(latestAlert()));
        assertEquals(AppStrings.get().emptySingleMessage, shadowOf(latestAlert()).getMessage().toString());

        check(browser, "a.jpg");
        menu(browser, R.id.contextmenu_info);
        assertEquals(AppStrings.get().infoTitle, title(latestAlert()));
        // Only the start of the message is compared: the size label, a colon, then 100 B for the
        // 100-byte file.
        assertTrue(shadowOf(latestAlert()).getMessage().toString().startsWith(AppStrings.get().sizeLabel + ":100 B"));

        // Rename works on a.jpg, which is still checked.
        menu(browser, R.id.contextmenu_rename);
        AlertDialog rename = latestAlert();
        ((EditText) ((ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("renamed.jpg");
        click(rename, DialogInterface.BUTTON_POSITIVE);
        // The file is renamed on disk, and the list shows the new name after the same click.
        assertTrue(new File(manager.externalStoragePath, "renamed.jpg").exists());
        assertTrue(browser.adapter.mFiles.contains("renamed.jpg"));

        check(browser, "b.jpg");
        menu(browser, R.id.contextmenu_delete);
        // Delete and restore are confirmed with the neutral button. The deletion finishes in the
        // background, hence the wait.
        click(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> !browser.adapter.mFiles.contains("b.jpg"));
        assertFalse(other.exists());

        // Without a DCIM folder the copy fails and the file stays where it is.
        check(browser, "renamed.jpg");
        menu(browser, R.id.contextmenu_restore);
        assertEquals(AppStrings.get().restoreAction, title(latestAlert()));
        click(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
        // Right after confirming, the progress dialog is the latest dialog, and the copy is over
        // once it closes.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(new File(manager.externalStoragePath, "renamed.jpg").exists());

        // With DCIM present, the second restore must move the file there with all 100 bytes and
        // leave nothing at its old place.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        check(browser, "renamed.jpg");
        menu(browser, R.id.contextmenu_restore);
        click(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
        final File restored = new File(manager.externalStoragePath, "DCIM/renamed.jpg");
        waitFor(() -> restored.exists() && !new File(manager.externalStoragePath, "renamed.jpg").exists());
        assertEquals(100, restored.length());
    }

    @Test
    public void fileTransferZipsTheSelectionWithoutZipsAndSharesIt() throws Exception {
        // An empty folder gives nothing to send, so file transfer on it alone shows the multi-item
        // empty dialog.
        new File(Environment.getExternalStorageDirectory(), "empty").mkdirs();
        write("docs/a.txt", 3);
        // The zip inside docs must be left out of the archive.
        write("docs/old.zip", 3);
        Activity_Main main = startMain(true);
        final StorageFragment browser = openInternalStorage(main);

        check(browser, "empty");
        menu(browser, R.id.contextmenu_filetransfer);
        assertEquals(AppStrings.get().emptyMultiTitle, title(latestAlert()));

        // docs joins the empty folder, which is still checked.
        check(browser, "docs");
        menu(browser, R.id.contextmenu_filetransfer);
        final Dialog zipping = ShadowDialog.getLatestDialog();
        // zipReady becomes true once the archive has been built in the background.
        waitFor(() -> browser.zipReady);
        // Searches the shown dialogs for the one titled with the share action and confirms it.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof AlertDialog && AppStrings.get().shareAction.equals(title((AlertDialog) dialog))) {
                click((AlertDialog) dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, which carries the archive as a content URI in its
        // stream extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppStrings.get().shareMimeType, share.getType());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        List<String> entries = new ArrayList<>();
        ZipFile zip = new ZipFile(browser.zipFile);
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
            // Each entry name loses its first character before the comparison. After that the
            // archive holds just a.txt, with no docs prefix and no entry for the empty folder or
            // the old zip.
            entries.add(entry.getName().substring(1));
        }
        zip.close();
        assertEquals(Arrays.asList("a.txt"), entries);

        // A selected file that is gone by the time it is zipped leaves the archive unready.
        waitFor(() -> !zipping.isShowing());
        final File gone = write("gone.txt", 3);
        // Reloads the root so the new file has a row to check.
        browser.loadDirectory(main, manager.externalStoragePath);
        check(browser, "gone.txt");
        // The file is deleted after it is selected but before the menu action, so the zipping
        // meets a missing file.
        gone.delete();
        menu(browser, R.id.contextmenu_filetransfer);
        final Dialog zippingGone = ShadowDialog.getLatestDialog();
        waitFor(() -> !zippingGone.isShowing());
        assertFalse(browser.zipReady);
    }
}
