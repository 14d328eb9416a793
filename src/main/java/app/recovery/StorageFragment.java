/*
 * Lists a directory from the shared RecoveryManager state in a ListView and turns options-menu
 * choices into actions on the checked entries: info, open, rename, delete, restore and
 * zip-and-share. onActivityCreated resets path history, loads ads and calls loadDirectory, which
 * builds a new FileAdapter and wraps it in a SelectionAdapter touch helper. Before any action
 * runs, onOptionsItemSelected rebuilds selectedPaths from the adapter's checked flags. Dialogs
 * hand their title back to runAction, which matches it against AppStrings titles to pick the work.
 * The zip actions expand folders into zipSources with collectFiles, then startZipping and
 * zipSelectedFiles write the archive and set zipReady.
 */
package app.recovery;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import cupid.heartseeker.R;

import logging.DebugLog;
import touch.TouchHelper;
import callbacks.ClickCallback;
import callbacks.SelectionCallback;
import selection.SelectionAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * loadDirectory overrides a ClickCallback method, so code that holds this fragment as a callback,
 * such as goBack through adapter.mFragment, can move the listing to another folder.
 */
public class StorageFragment extends Fragment implements ClickCallback {
    public Handler handler = new Handler();
    /**
     * False after onCreateView and before each new zip. zipSelectedFiles sets it, and runAction
     * reads it before sharing the archive.
     */
    public boolean zipReady;
    public ListView listView;
    public ProgressDialog progressDialog;
    public FileAdapter adapter = null;
    /**
     * Raw names from the last normal-branch File.list call. Names that start with a dot are
     * dropped when they are copied into currentDirectoryItems.
     */
    public String[] childNames;
    public View rootView;
    /**
     * Rebuilt from the adapter's checks on every menu choice. For the zip actions it is then
     * replaced by the plain files found under the checked paths.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Set to 1024 in onCreateView. It is both the size of the zip copy buffer and the read length
     * used with it.
     */
    public int bufferSize;
    public String selectedPath;
    /**
     * Stays null until startZipping points it at the archive path.
     */
    public File zipFile;
    public int zipProgress = 0;
    /**
     * Array copy of selectedPaths taken just before zipping. zipSelectedFiles uses each element's
     * index in its entry name.
     */
    public String[] zipSources;
    /**
     * Reflective handle to the platform Fragment's private child-manager field, or null when the
     * field does not exist.
     */
    public final static Field childFragmentManagerField;

    static {
        Field f = null;
        try {
            // setAccessible lets onDetach write this private field. If the field is missing, f
            // stays null and onDetach skips the write.
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        childFragmentManagerField = f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, null is written into the child-manager field; any exception from that
        // write is ignored.
        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The ids of the inflated items are the cases handled in onOptionsItemSelected.
        inflater.inflate(R.menu.fb_contextmenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clear all previous selections
        int i = 0;
        // The manager's old selection is cleared before the checks are read again below.
        RecoveryManager.getInstance().clearSelection();
        boolean boolSingleSelected = false;

        // Detect who is selected and update the selectedPaths variable
        adapter.mSelectedPaths = new ArrayList<>();
        // mChecked runs parallel to mFiles by index. For example, checks at indexes 0 and 2 give
        // two full paths, built by buildPath from mFiles.get(0) and mFiles.get(2).
        for (; i < adapter.mChecked.length; i++) {
            if (adapter.mChecked[i]) {
                String itemPath = adapter.buildPath(adapter.mFiles.get(i));
                adapter.mSelectedPaths.add(itemPath);
            }
        }
        selectedPaths = adapter.mSelectedPaths;

        // Only exactly one check sets selectedPath. With two or more checks, the single-item
        // actions below show the emptySingle dialog instead.
        if (selectedPaths.size() == 1) {
            selectedPath = selectedPaths.get(0);
            boolSingleSelected = true;
        }

        switch (item.getItemId()) {
            case R.id.contextmenu_info:
                // hasSelection(false) shows the single-item empty dialog and returns false when
                // nothing is checked, so the case then does nothing more.
                if (hasSelection(false)) {
                    if (boolSingleSelected) {
                        try {
                            File selectedFilePath = new File(selectedPath);
                            String strdialogTitle = AppStrings.get().infoTitle;
                            String strsizetext = AppStrings.get().sizeLabel;
                            // formatFileSize treats the size returned by getFolderSize as a byte
                            // count and makes it readable.
                            String strsize = Formatter.formatFileSize(RecoveryManager.getInstance().context, RecoveryManager.getInstance().getFolderSize(selectedFilePath));
                            String strtimetext = AppStrings.get().dateLabel;
                            // The pattern gives month/day/two-digit year with 24-hour time, using
                            // the default locale and time zone.
                            String strtime = new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(selectedFilePath.lastModified());
                            // The message joins the label:value pairs for size and date with " ---
                            // ".
                            showMessageDialog(strdialogTitle, strsizetext + ":" + strsize + " --- " + strtimetext + ":" + strtime, AppStrings.get().okLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMessageDialog(AppStrings.get().emptySingleTitle, AppStrings.get().emptySingleDetailMessage, AppStrings.get().okLabel);
                    }
                }
                return true;
            case R.id.contextmenu_openwith:
                if (hasSelection(false)) {
                    if (boolSingleSelected) {
                        File selectedFile = new File(selectedPath);
                        adapter.openFile(selectedFile);
                    } else {
                        showMessageDialog(AppStrings.get().emptySingleTitle, AppStrings.get().emptySingleDetailMessage, AppStrings.get().okLabel);
                    }
                }
                return true;
            case R.id.contextmenu_delete:
                if (hasSelection(false)) {
                    // The confirm button later passes the title, deleteAction, to runAction, which
                    // deletes every path in selectedPaths.
                    showConfirmDialog(AppStrings.get().deleteAction, AppStrings.get().deleteAction, AppStrings.get().cancelLabel, AppStrings.get().deleteButtonLabel, null);
                }
                return true;
            case R.id.contextmenu_rename:
                if (hasSelection(false)) {
                    if (boolSingleSelected) {
                        String dialogTitle = AppStrings.get().renameTitle;
                        String dialogContent = AppStrings.get().renameMessage;
                        String renameButton = AppStrings.get().renameTitle;
                        String cancelButton = AppStrings.get().cancelLabel;
                        // The dialog is built on the manager's context, and nothing is shown when
                        // that context is null. The edit box uses the activity's context.
                        if (RecoveryManager.getInstance().context != null) {
                            AlertDialog dialog = new AlertDialog.Builder(RecoveryManager.getInstance().context).create();
                            dialog.setTitle(dialogTitle);
                            dialog.setMessage(dialogContent);
                            EditText messageBox = new EditText(getActivity());
                            dialog.setView(messageBox);
                            try {
                                // Fills the box with the current file name so the user edits it
                                // rather than typing it from scratch.
                                messageBox.setText(new File(selectedPath).getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The rename button hands this fragment and the edit box to
                            // RenameClickListener. setCancelable(false) stops the back key and
                            // outside touches from closing the dialog.
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, renameButton, new RenameClickListener(StorageFragment.this, messageBox));
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButton, new DismissClickListener(StorageFragment.this, dialog));
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        showMessageDialog(AppStrings.get().emptySingleTitle, AppStrings.get().emptySingleDetailMessage, AppStrings.get().okLabel);
                    }
                }
                return true;
            case R.id.contextmenu_restore:
                // showDirectLinks picks restore's behaviour: a confirmed copy through runAction,
                // or the same zip-and-share flow as file transfer.
                if (RecoveryManager.getInstance().showDirectLinks) {
                    if (hasSelection(false)) {
                        showConfirmDialog(AppStrings.get().restoreAction, AppStrings.get().restoreMessage, AppStrings.get().cancelLabel, AppStrings.get().restoreButtonLabel, null);
                    }
                } else {
                    // Reset so that a share tapped before the new archive is finished gets the
                    // fail dialog.
                    zipReady = false;
                    if (hasSelection(false)) {
                        ArrayList<String> tempList = new ArrayList<>();

                        // Clearing old selections
                        tempList.addAll(selectedPaths);
                        selectedPaths = new ArrayList<>();
                        // collectFiles appends to the fresh selectedPaths, so it ends up holding
                        // only non-folder paths. For example, a checked folder holding a.txt and
                        // sub/b.jpg plus a checked file c.png gives three paths.
                        collectFiles(tempList);
                        DebugLog.log("size of templist: ").append(tempList.size()).append(" size of clickeddirlist: ").append(selectedPaths.size());

                        // File list is ready when reached here
                        if (hasSelection(true)) {
                            zipSources = new String[selectedPaths.size()];
                            // toArray fills the presized array in list order.
                            zipSources = selectedPaths.toArray(zipSources);
                            DebugLog.log("Right before starting to zip: size of clickedList: ").append(selectedPaths.size());
                            startZipping();
                        }
                    }
                }
                return true;
            case R.id.contextmenu_filetransfer:
                // Same steps as the zip branch of restore, but run whatever showDirectLinks holds.
                zipReady = false;
                if (hasSelection(false)) {
                    ArrayList<String> tempList = new ArrayList<>();

                    // Clearing old selections
                    tempList.addAll(selectedPaths);
                    selectedPaths = new ArrayList<>();
                    collectFiles(tempList);
                    DebugLog.log("size of templist: ").append(tempList.size()).append(" size of clickeddirlist: ").append(selectedPaths.size());

                    // File list is ready when reached here
                    if (hasSelection(true)) {
                        zipSources = new String[selectedPaths.size()];
                        zipSources = selectedPaths.toArray(zipSources);
                        DebugLog.log("Right before starting to zip: size of clickedList: ").append(selectedPaths.size());
                        startZipping();
                    }
                }
                return true;
            case R.id.contextmenu_back:
                goBack();
                return true;
            default:
                // Ids not listed above go to the Fragment default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    // Fills the list with the entries of the given directory, or with the root listing when requested
    @Override
    public void loadDirectory(Context cont, String dirStr) {
        try {
            // rootListingRequested selects a one-time listing of the root. Each line printed by
            // "ls" becomes "/" plus that name. Clearing the flag below sends later calls to the
            // normal branch until goBack sets it again.
            if (RecoveryManager.getInstance().rootListingRequested) {
                ArrayList<String> items = new ArrayList<>();
                RecoveryManager.getInstance().currentDirectoryItems = items;
                try {
                    // The output is read only after waitFor returns. Each line is taken as a name
                    // directly under "/".
                    Process p = Runtime.getRuntime().exec("ls");
                    p.waitFor();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        File file = new File("/" + line);
                        items.add(file.getAbsolutePath());
                    }
                    reader.close();
                    p.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The root entries are sorted in natural String order.
                Collections.sort(RecoveryManager.getInstance().currentDirectoryItems);
                RecoveryManager.getInstance().rootListingRequested = false;
                RecoveryManager.getInstance().rootListed = true;
            } else {
                // A fresh list each call, so the adapter built below never shares entries with an
                // earlier listing.
                RecoveryManager.getInstance().currentDirectoryItems = new ArrayList<>();
                RecoveryManager.getInstance().refreshTarget = dirStr;
                File f = new File(RecoveryManager.getInstance().refreshTarget);
                // If the folder is unreadable, a toast says so. list() below still reads the
                // folder, and its null result is handled by the check further down.
                if( !f.canRead() )
                    RecoveryManager.getInstance().showToast(AppStrings.get().unreadableFolderMessage);

                childNames = f.list();
            }

            // When refreshTarget contains externalStoragePath, that many leading characters are
            // cut off. For example, "/storage/emulated/0/DCIM" with storage path
            // "/storage/emulated/0" gives the title prefix plus "/DCIM".
            getActivity().setTitle(AppStrings.get().titlePrefix + (RecoveryManager.getInstance().refreshTarget.contains(RecoveryManager.getInstance().externalStoragePath) ?
                    RecoveryManager.getInstance().refreshTarget.substring(RecoveryManager.getInstance().externalStoragePath.length(), RecoveryManager.getInstance().refreshTarget.length()) :
                    RecoveryManager.getInstance().refreshTarget));
            // list() returns null for a folder that is unreadable or not a directory. The list
            // then stays empty, and the empty view set in onCreateView shows.
            if (childNames != null) {
                for (int i = 0; i < childNames.length; i++) {
                    // Skip hidden folders and files, whose names begin with a dot
                    if (!childNames[i].startsWith(".")) {
                        RecoveryManager.getInstance().currentDirectoryItems.add(childNames[i]);
                    }
                }
            }
            Collections.sort(RecoveryManager.getInstance().currentDirectoryItems);
            // A new adapter is built on each load with this fragment as its callback, so checks
            // from the earlier listing are dropped.
            adapter = new FileAdapter(cont, RecoveryManager.getInstance().currentDirectoryItems, this);
            listView.setFocusableInTouchMode(true);
            // The SelectionAdapter wraps a callback over the FileAdapter. It is attached to the
            // list and then set as the list's adapter in place of the FileAdapter.
            TouchHelper mTouchHelper = new SelectionAdapter(new SelectionCallback(adapter, StorageFragment.this));
            mTouchHelper.attach(listView);
            listView.setAdapter(mTouchHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when selectedPaths is non-empty. Otherwise it shows the multi-item or
     * single-item empty dialog, as multiItemTexts picks, and returns false.
     */
    public boolean hasSelection(boolean multiItemTexts) {
        if (selectedPaths.size() == 0) {
            if (multiItemTexts) {
                showMessageDialog(AppStrings.get().emptyMultiTitle, AppStrings.get().emptyMultiMessage, AppStrings.get().okLabel);
            } else {
                showMessageDialog(AppStrings.get().emptySingleTitle, AppStrings.get().emptySingleMessage, AppStrings.get().okLabel);
            }
            return false;
        } else {
            return true;
        }
    }

    public void goBack() {
        // pathHistory is reset in onActivityCreated. An empty popped path means the top has been
        // reached, so the root listing is switched back on.
        if (RecoveryManager.getInstance().pathHistory.size() > 0) {
            try {
                // popHistory comes from the current adapter. An empty string opens the
                // root-listing fragment, and any other path reloads in place through the adapter's
                // fragment.
                String prevPath = adapter.popHistory();
                if (prevPath.equals("")) {
                    RecoveryManager.getInstance().rootListingRequested = true;
                    RecoveryManager.getInstance().openFragment(AppStrings.get().rootListingFragment);
                } else {
                    adapter.mFragment.loadDirectory(adapter.mContext, prevPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no history at all, the browser start fragment is opened instead.
            RecoveryManager.getInstance().openFragment(AppStrings.get().browserStartFragment);
        }
    }

    // Runs the action that belongs to the given dialog title
    public void runAction(String command) {
        // Matching is by string equality on dialog titles. A title that equals none of these four
        // strings does nothing, so the OK of a plain message dialog can route here with no effect.
        if (command.equals(AppStrings.get().deleteAction)) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                File fileToBeDeleted = new File(selectedPaths.get(i));
                String currentItem = fileToBeDeleted.getAbsolutePath();
                // Each path is handed to the manager for asynchronous deletion, together with this
                // fragment.
                RecoveryManager.getInstance().deleteFolderAsync(currentItem, this);
            }
        }
        if (command.equals(AppStrings.get().restoreAction)) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                File fileToBeCopied = new File(selectedPaths.get(i));
                String currentItem = fileToBeCopied.getAbsolutePath();
                try {
                    // One FileCopyTask is started per path, and exceptions thrown while starting a
                    // task are ignored.
                    new FileCopyTask(RecoveryManager.getInstance(), currentItem, this).execute();
                } catch (Exception e) {
                }
            }
        } else if (command.equals(AppStrings.get().shareAction)) {
            if (zipReady) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, AppStrings.get().zipFileName);
                share.putExtra(Intent.EXTRA_TEXT, AppStrings.get().shareText);
                // When zipReady is true but the file is missing or unreadable, no dialog or
                // chooser appears.
                if (zipFile.exists() && zipFile.canRead()) {
                    share.putExtra(Intent.EXTRA_STREAM, RecoveryManager.getInstance().getUriForFile(zipFile));
                    share.setType(AppStrings.get().shareMimeType);
                    showMessageDialog(AppStrings.get().shareProgressTitle, AppStrings.get().shareProgressMessage, AppStrings.get().okLabel);
                    // The current listing is reloaded before the share chooser opens.
                    loadDirectory(RecoveryManager.getInstance().context, RecoveryManager.getInstance().refreshTarget);
                    startActivity(Intent.createChooser(share, AppStrings.get().chooserTitle));
                }
            } else {
                showMessageDialog(AppStrings.get().shareFailTitle, AppStrings.get().shareFailMessage, AppStrings.get().okLabel);
            }
        } else if (command.equals(AppStrings.get().urlAction)) {
            RecoveryManager.getInstance().openUrl(AppStrings.get().helpUrl);
        }

    }

    // Adds all files under the given paths to selectedPaths, descending into folders
    public void collectFiles(ArrayList<String> list) {
        try {
            File currentFile;
            // Holds one folder's children at a time. It is replaced after each recursive call, so
            // the next folder in the list does not revisit them. Recursion depth follows folder
            // nesting depth.
            ArrayList<String> tempList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                currentFile = new File(list.get(i));
                if (currentFile.isDirectory()) {
                    File[] children = currentFile.listFiles();
                    // listFiles returns null for an unreadable folder, and the loop then adds
                    // nothing for it.
                    for (int j = 0; children != null && j < children.length; j++) {
                        tempList.add(children[j].getAbsolutePath());
                    }
                    collectFiles(tempList);
                    tempList = new ArrayList<>();
                } else {
                    // Anything that is not a directory is added, hidden files included, unlike in
                    // the directory listing.
                    selectedPaths.add(currentFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared each time the activity is created. goBack opens the browser start fragment while
        // this list is empty.
        RecoveryManager.getInstance().pathHistory = new ArrayList<>();
        getActivity().setTitle(AppStrings.get().screenTitle);
        // The banner view may be missing from the layout, and an ad is requested only when it is
        // found.
        AdView mAdView = getActivity().findViewById(R.id.fb_banner_adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null) mAdView.loadAd(adRequest);
        MobileAds.initialize(RecoveryManager.getInstance().context, new AdInitListenerThree(RecoveryManager.getInstance()));
        AdRequest initialRequest = new AdRequest.Builder().build();
        // The interstitial unit id comes from resources, and the second string replaces it when
        // showDirectLinks is set.
        RecoveryManager.getInstance().browserInterstitialAdId = (String) RecoveryManager.getInstance().resources.getText(R.string.tra_fb_interstitialadid);
        if (RecoveryManager.getInstance().showDirectLinks) {
            RecoveryManager.getInstance().browserInterstitialAdId = (String) RecoveryManager.getInstance().resources.getText(R.string.bin_photo_fb_interstitialadid);
        }

        // The load result goes to InterstitialLoadCallback, built with the manager.
        InterstitialAd.load(RecoveryManager.getInstance().context, RecoveryManager.getInstance().browserInterstitialAdId, initialRequest,
                new InterstitialLoadCallback(RecoveryManager.getInstance()));
        // listView was set in onCreateView, which the platform runs before onActivityCreated.
        loadDirectory(getActivity(), RecoveryManager.getInstance().refreshTarget);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fb, container, false);
        setHasOptionsMenu(true);
        listView = rootView.findViewById(R.id.list);
        listView.setEmptyView(rootView.findViewById(R.id.empty_list_view));
        // Storage detection runs here, before onActivityCreated lists refreshTarget.
        RecoveryManager.getInstance().detectExternalStorage();
        bufferSize = 1024;
        zipReady = false;
        zipFile = null;
        return rootView;
    }

    public void startZipping() {

        // Create the folder that holds the zip file
        RecoveryManager.getInstance().ensureFolder(RecoveryManager.getInstance().externalStoragePath + "/" + AppStrings.get().zipFolderName);
        String targetZipPath = AppStrings.get().zipFolderName + "/" + AppStrings.get().zipFileName;
        zipFile = new File(RecoveryManager.getInstance().externalStorageDir, targetZipPath);
        // Title and button are both shareAction, so pressing it calls runAction(shareAction). That
        // shares only when zipReady is already true, and otherwise shows the fail dialog.
        showMessageDialog(AppStrings.get().shareAction, AppStrings.get().zipStartMessage, AppStrings.get().shareAction);

        // The bar runs from 0 to 100 and can't be cancelled, and 100 is the value zipSelectedFiles
        // returns.
        progressDialog = new ProgressDialog(rootView.getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppStrings.get().zipProgressMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();

        // Both receive this fragment, and the progress thread is started before the task.
        new DeleteProgressThread(this).start();
        new FileTask(this).execute();
    }

    public int zipSelectedFiles() {
        // A single buffer of bufferSize bytes is reused for every source file.
        byte buffer[] = new byte[bufferSize];
        try {
            FileOutputStream dest = new FileOutputStream(zipFile.getAbsolutePath());
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            boolean complete = true;
            for (int i = 0; i < zipSources.length; i++) {
                // Any path containing ".zip" anywhere, folder names included, is skipped without
                // marking the archive incomplete.
                if (!zipSources[i].contains(".zip")) {
                    // Only dump to our zip file when the file is not a zip
                    try (FileInputStream fi = new FileInputStream(zipSources[i])) {
                        BufferedInputStream origin = new BufferedInputStream(fi, bufferSize);
                        // The entry name is the index followed by the base name. For example,
                        // index 3 and "/sdcard/DCIM/a.jpg" give "3a.jpg", so same-named files from
                        // different folders get distinct entries.
                        ZipEntry entry = new ZipEntry(i + zipSources[i].substring(zipSources[i].lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(buffer, 0, bufferSize)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        origin.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        complete = false;
                    }

                }
            }
            out.close();
            // zipReady becomes true only once every source is in and the stream has closed
            // without error. Both exits return 100, which equals the progress dialog's maximum.
            zipReady = complete;
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * The positive button carries the cancel label and only dismisses. The neutral button carries
     * the confirm label and runs runAction with the title. aView is not read.
     */
    public final void showConfirmDialog(final String dialogTitle, String dialogMessage, String cancelButton, String confirmButton, final View aView) {
        try {
            if (RecoveryManager.getInstance().context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecoveryManager.getInstance().context);
                AlertDialog dialog = builder.create();
                dialog.setTitle(dialogTitle);
                dialog.setMessage(dialogMessage);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, cancelButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runAction(dialogTitle);
                    }
                });

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single button always calls runAction with this dialog's title, and setCancelable(false)
     * leaves that button as the only way to close it.
     */
    public final void showMessageDialog(final String dialogTitle, String messageContent, String buttonLabel) {
        try {
            if (RecoveryManager.getInstance().context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecoveryManager.getInstance().context);
                AlertDialog dialog = builder.create();
                dialog.setTitle(dialogTitle);
                dialog.setMessage(messageContent);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runAction(dialogTitle);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
