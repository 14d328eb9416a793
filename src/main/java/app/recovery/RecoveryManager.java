/*
 * Holds the state the screens share as public fields of one lazily created object, along with the
 * helpers they call. initialize has to run before most methods, because it sets the context,
 * resources, uiHandler and storage paths that dialogs, toasts, file helpers and ad loads rely on.
 * fragmentManager is not set here and must be assigned before any navigation call. Navigation
 * swaps fresh fragments into one content frame and records currentFragment, which clearSelection
 * reads. The search walks storage recursively and copies images and videos found under dot-named
 * folders into the results folder, skipping the app's own folders. Ad loads hand this manager to
 * their callbacks.
 */
package app.recovery;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.common.io.Files;

import callbacks.ClickCallback;
import cupid.heartseeker.BinFragment;
import cupid.heartseeker.BinObserver;
import cupid.heartseeker.R;
import util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The state the screens share, and the work they hand on: navigation, dialogs, files, the photo
 * search and the ads.
 */
public class RecoveryManager {

    /**
     * Log tag under which every LOG call writes, at debug level.
     */
    public static final String TAG = "RecoveryManager";
    /**
     * Notification channel id; showNotification creates the channel under it on API 26 and later.
     */
    public static final String CHANNEL_ID = "photo_bin";
    /**
     * Public and writable; stays null until the first getInstance call creates the shared object.
     */
    public static RecoveryManager instance;

    /**
     * Null until the first initialize call, which uses that null to read the variant only once;
     * each later call overwrites it.
     */
    public Resources resources;
    public Context context;
    public int sdkVersion;
    /**
     * Rebuilt on every initialize call with the context passed in; showToast and deleteFolderAsync
     * post their UI work through it.
     */
    public UiHandler uiHandler;

    // Storage places. The bin and the cache end with a separator, so a bare name can be appended.
    public File externalStorageDir;
    public String externalStoragePath;
    /**
     * Set by initialize from excludedNameA: with a storage path of /x and the name PhotoBin it
     * becomes /x/PhotoBin/.
     */
    public String binPath;
    public String binCachePath;
    /**
     * Unlike the bin paths, the three results folders end without a separator; isAppFolder passes
     * both the tested path and each listed folder through StringUtils.addSeparator before
     * comparing them.
     */
    public String photoRecoveryPath;
    public String audioRecoveryPath;
    public String docRecoveryPath;
    public String dcimPath;
    /**
     * Written only by detectExternalStorage, which resets it to false before each scan.
     */
    public boolean sdCardExists;
    /**
     * Null until detectExternalStorage finds a removable volume; recoverFiles reads it only when
     * sdCardExists is true.
     */
    public String secondaryStoragePath;
    /**
     * Not set in this class; recoverFiles searches the SD card only when this and sdCardExists are
     * both true.
     */
    public boolean secondaryStorageEnabled;

    // The variant: the photo bin when true, the photo recovery otherwise.
    public boolean binVersion;
    /**
     * Starts equal to binVersion on the first initialize call and is not reset by later calls.
     */
    public boolean showDirectLinks;

    // Screens and the storage browser.
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    /**
     * The folder that deleteFolderAsync reloads after deleting; resetState empties it.
     */
    public String refreshTarget = "";
    public String browserInterstitialAdId;
    public ArrayList<String> currentDirectoryItems = new ArrayList<>();
    public ArrayList<String> pathHistory = new ArrayList<>();
    public boolean rootListingRequested;
    /**
     * Cleared by both prepareRefresh and resetState, while rootListingRequested is cleared only by
     * resetState.
     */
    public boolean rootListed;

    // Photo bin: the cached copies in the order they were made, and the observer.
    public Queue<String> taskQueue = new ConcurrentLinkedQueue<>();
    public BinObserver helper;
    /**
     * hasExtension compares these against lower-cased names with a dot in front, so entries must
     * be lower case and carry no dot.
     */
    public String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    public String[] videoExtensions = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};
    public String[] docExtensions = {"pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "odt"};
    public String[] audioExtensions = {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr"};

    // Ads.
    public String interstitialAdId;
    /**
     * loadInterstitial and loadInterstitialAd hand this manager to their callbacks;
     * GalleryAdLoadCallback, for one, writes loadedInterstitial.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAd pendingAd;
    public InterstitialAd secondaryAd;
    public InterstitialAd loadedInterstitial;

    /**
     * Synchronized so that concurrent first calls still create a single object.
     */
    public static synchronized RecoveryManager getInstance() {
        if (instance == null) {
            instance = new RecoveryManager();
        }
        return instance;
    }

    /**
     * Called by every activity that starts. The variant is read from the shipped setting on the
     * first call only, so the process keeps the one it started with.
     */
    public void initialize(Resources resources, Context context) {
        // On the first call resources is still null, so the variant is read from
        // R.bool.bin_version; on later calls this block is skipped, even when different resources
        // are passed.
        if (this.resources == null) {
            binVersion = resources.getBoolean(R.bool.bin_version);
            showDirectLinks = binVersion;
        }
        // Everything from here on is refreshed on every call, so the context, handler and paths
        // follow the activity that called last.
        this.resources = resources;
        this.context = context;
        sdkVersion = Build.VERSION.SDK_INT;
        uiHandler = new UiHandler(context);
        externalStorageDir = Environment.getExternalStorageDirectory();
        externalStoragePath = externalStorageDir.getAbsolutePath();
        binPath = externalStoragePath + File.separator + AppStrings.get().excludedNameA + File.separator;
        binCachePath = externalStoragePath + File.separator + AppStrings.get().excludedNameB + File.separator;
        photoRecoveryPath = externalStoragePath + File.separator + "RecoveredPhotos";
        audioRecoveryPath = externalStoragePath + File.separator + "RecoveredAudio";
        docRecoveryPath = externalStoragePath + File.separator + "RecoveredDocuments";
        interstitialAdId = resources.getString(R.string.tra_fb_interstitialadid);
        // MobileAds.initialize runs on every call, each time with a new AdInitListenerOne bound to
        // this manager.
        MobileAds.initialize(context, new AdInitListenerOne(this));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// Navigation
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void showFragment(Fragment fragment, String tag) {
        // currentFragment is set first so that clearSelection sees the new screen at once; commit
        // only schedules the swap, so the fragment may not be attached yet when this returns.
        currentFragment = fragment;
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
    }

    /**
     * Each navigation call builds a fresh fragment and replaces whatever the content frame holds,
     * under a fixed tag.
     */
    public void openFileBrowser() {
        showFragment(new FbMainFragment(), "fb");
    }

    public void startPhotoRecovery() {
        showFragment(new PhotoFragment(), "pr");
    }

    public void startBinFragment() {
        showFragment(new BinFragment(), "bin_photo");
    }

    public void showRecoveryHelp() {
        showFragment(new RecoveryFragment(), "rec");
    }

    /**
     * Back from the browser's top folder returns to the browser start. Every other name opens the
     * storage browser on refreshTarget.
     */
    public void openFragment(String name) {
        // Compared with equals on name, so a null name throws; only this exact text leads back to
        // the browser start.
        if (name.equals(AppStrings.get().browserStartFragment)) {
            showFragment(new FbMainFragment(), "fb");
        } else {
            showFragment(new StorageFragment(), "storage_fb");
        }
    }

    public void openUrl(String url) {
        try {
            // Any exception, for example when no app can view the URI, is only logged, so callers
            // get no sign of the failure.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG("No viewer for " + url);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// Messages
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void showSimpleDialog(String title, String message, String button) {
        // The positive button has no listener, so tapping it only dismisses the dialog; context
        // must be one that can show a window, such as an activity.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    public void showQuickInstructions() {
        // Each of these helpers pairs a title and a text from AppStrings with okLabel as the
        // single button.
        showSimpleDialog(AppStrings.get().quickInstructionsTitle, AppStrings.get().quickInstructionsText, AppStrings.get().okLabel);
    }

    public void showHelpDialog() {
        showSimpleDialog(AppStrings.get().helpDialogTitle, AppStrings.get().helpDialogText, AppStrings.get().okLabel);
    }

    public void showStorageDialog() {
        showSimpleDialog(AppStrings.get().storageDialogTitle, AppStrings.get().storageDialogText, AppStrings.get().okLabel);
    }

    public void showFolderDialog() {
        showSimpleDialog(AppStrings.get().folderDialogTitle, AppStrings.get().folderDialogText, AppStrings.get().okLabel);
    }

    public void showPhotoHelp() {
        showSimpleDialog(AppStrings.get().photoHelpTitle, AppStrings.get().photoHelpText, AppStrings.get().okLabel);
    }

    public void showImageDialog() {
        showSimpleDialog(AppStrings.get().imageDialogTitle, AppStrings.get().imageDialogText, AppStrings.get().okLabel);
    }

    public void showBinPhotoDialog() {
        showSimpleDialog(AppStrings.get().binPhotoDialogTitle, AppStrings.get().binPhotoDialogText, AppStrings.get().okLabel);
    }

    public void showVideoInfo() {
        showSimpleDialog(AppStrings.get().videoInfoTitle, AppStrings.get().videoInfoText, AppStrings.get().okLabel);
    }

    public void showVideoHelp() {
        showSimpleDialog(AppStrings.get().videoHelpTitle, AppStrings.get().videoHelpText, AppStrings.get().okLabel);
    }

    public void showAudioHelp() {
        showSimpleDialog(AppStrings.get().audioHelpTitle, AppStrings.get().audioHelpText, AppStrings.get().okLabel);
    }

    // Shows the text as a toast; it may be called from any thread.
    public void showToast(String text) {
        // Each call starts a new PostThread that hands a short ToastRunnable to uiHandler, so the
        // calling thread never touches the UI itself.
        new PostThread(uiHandler, new ToastRunnable(uiHandler, text, Toast.LENGTH_SHORT)).start();
    }

    public void showError(String text) {
        // Errors appear exactly like other toasts; nothing sets them apart.
        showToast(text);
    }

    public void LOG(String text) {
        Log.d(TAG, text);
    }

    public Notification showNotification(String title, String text, int icon, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is required from API 26 on; creating it again under the same id on later
            // calls does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setContentTitle(title).setContentText(text).setSmallIcon(icon).build();
        // Posting under an id that is already shown replaces that notification; the built
        // notification is returned as well as posted.
        manager.notify(id, notification);
        return notification;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// State
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void resetState() {
        // Clears the browser's target, listing and root flags; pathHistory is left unchanged.
        refreshTarget = "";
        currentDirectoryItems = new ArrayList<>();
        rootListingRequested = false;
        rootListed = false;
    }

    // A tapped entry leaves the root listing, so sizes and dates show again.
    public void prepareRefresh() {
        rootListed = false;
    }

    public void clearSelection() {
        // Acts only while the storage browser is the current screen; on any other screen nothing
        // changes.
        if (currentFragment instanceof StorageFragment) {
            ((StorageFragment) currentFragment).selectedPaths = new ArrayList<>();
            ((StorageFragment) currentFragment).selectedPath = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// Files
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void createFolders() {
        // Creates the bin and its cache if they are missing; recoverFiles makes photoRecoveryPath
        // itself.
        ensureFolder(binPath);
        ensureFolder(binCachePath);
    }

    public void ensureFolder(String path) {
        File folder = new File(path);
        // mkdirs also creates missing parents; its result is not checked, so a folder that could
        // not be made only shows up when it is used.
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    // Empties the cache of the photo bin; the bin itself stays.
    public void clearBinCache() {
        // listFiles returns null when the folder is missing or unreadable; then nothing is
        // deleted, but the queue is still cleared.
        File[] cached = new File(binCachePath).listFiles();
        if (cached != null) {
            for (File file : cached) {
                file.delete();
            }
        }
        taskQueue.clear();
    }

    public void copyFile(File from, File to) throws IOException {
        // Guava's Files.copy replaces an existing target and throws IllegalArgumentException when
        // both arguments name the same file.
        Files.copy(from, to);
    }

    /**
     * Deletes a file or a folder tree off the UI thread, then reloads the given listing on the UI
     * thread.
     */
    public void deleteFolderAsync(final String path, final ClickCallback listing) {
        // Starts a new thread per call; the reload is posted through uiHandler and reads
        // refreshTarget when it runs, not when the deletion started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteTree(new File(path));
                if (listing != null) {
                    uiHandler.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listing.loadDirectory(context, refreshTarget);
                        }
                    });
                }
            }
        }).start();
    }

    public void deleteTree(File file) {
        // Children are removed first because File.delete cannot remove a folder that still holds
        // entries; for a plain file listFiles returns null, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    public String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The folder's files with one of the extensions, sorted by name, as absolute paths ("path") or
     * as names ("name"), so two calls on one folder pair up by index.
     */
    public ArrayList<String> findFiles(String[] extensions, String folder, String mode) {
        ArrayList<String> found = new ArrayList<>();
        // A missing or unreadable folder yields an empty list rather than null.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return found;
        }
        // File.compareTo orders by path name, and all these files share one folder, so this sorts
        // by name; any mode other than "name" returns absolute paths.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && hasExtension(file, extensions)) {
                found.add("name".equals(mode) ? file.getName() : file.getAbsolutePath());
            }
        }
        return found;
    }

    // The size in bytes, summed over a folder's tree.
    public long getFolderSize(File file) {
        if (!file.isDirectory()) {
            // A plain file's length, 0 for a missing one, ends the recursion.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public float getFreeSpaceMb(String path) {
        // Bytes usable by this app divided by 1048576; 1073741824 usable bytes give 1024.0.
        return new File(path).getUsableSpace() / (1024f * 1024f);
    }

    // The heap this app may still take, in MB.
    public long getAvailableMemoryMb() {
        Runtime runtime = Runtime.getRuntime();
        // Maximum heap minus the heap in use, where use is total minus free: with max 256, total
        // 100 and free 20 MB this gives 176.
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / (1024 * 1024);
    }

    public boolean isEmptyFolder(String path) {
        String[] names = new File(path).list();
        // list returns null for a path that is not a readable folder, which also counts as empty.
        return names == null || names.length == 0;
    }

    public boolean hasExtension(File file, String[] extensions) {
        // Lower-casing first lets IMG.JPG match jpg; the leading dot makes the match a whole
        // ending, so photo.jpeg matches jpeg but not jpg.
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public boolean isImageFile(File file) {
        return hasExtension(file, imageExtensions);
    }

    public boolean isVideoFile(File file) {
        return hasExtension(file, videoExtensions);
    }

    public boolean isDocFile(File file) {
        return hasExtension(file, docExtensions);
    }

    public boolean isAudioFile(File file) {
        return hasExtension(file, audioExtensions);
    }

    // A removable volume among the app's external folders is the SD card.
    public void detectExternalStorage() {
        sdCardExists = false;
        try {
            File[] folders = context.getExternalFilesDirs(null);
            // Index 0 is the primary storage, so the scan starts at 1; when several removable
            // volumes exist, the last one found sets the path.
            for (int i = 1; i < folders.length; i++) {
                if (folders[i] != null && Environment.isExternalStorageRemovable(folders[i])) {
                    String path = folders[i].getAbsolutePath();
                    // Cuts off the app-specific tail, so /storage/ABCD-1234/Android/data/pkg/files
                    // becomes /storage/ABCD-1234; end > 0 keeps the whole path when the marker is
                    // missing or starts the path.
                    int end = path.indexOf("/Android/");
                    secondaryStoragePath = end > 0 ? path.substring(0, end) : path;
                    sdCardExists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Uri getUriForFile(File file) {
        // The authority is the package name plus .fileprovider, which must match a provider
        // declared for the app; FileProvider throws IllegalArgumentException for files outside its
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name; from API 26 on getRunningServices reports only the caller's own
        // services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// Photo and video search
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Copies into photoRecoveryPath every image and video that lies inside a hidden folder, where
     * thumbnails and caches of deleted media remain. The SD card is searched too when it is
     * checked and present.
     */
    public void recoverFiles() {
        // Runs synchronously on the calling thread and may walk the whole storage tree.
        ensureFolder(photoRecoveryPath);
        // The storage root itself is not hidden, so only files below some dot-named folder are
        // copied.
        recoverFrom(new File(externalStoragePath), false);
        if (secondaryStorageEnabled && sdCardExists) {
            recoverFrom(new File(secondaryStoragePath), false);
        }
    }

    public void recoverFrom(File folder, boolean hidden) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // App folders are skipped so the search never copies its own results or the bin
                // again; hidden stays true for every level below a dot-named folder.
                if (!isAppFolder(child.getAbsolutePath())) {
                    recoverFrom(child, hidden || child.getName().startsWith("."));
                }
            } else if (hidden && (isImageFile(child) || isVideoFile(child))) {
                // Equal names from different folders are kept apart by a number in front.
                File target = new File(photoRecoveryPath, child.getName());
                // With a.jpg already present, the copy becomes 1_a.jpg, then 2_a.jpg if that
                // exists too, until a free name is found.
                for (int n = 1; target.exists(); n++) {
                    target = new File(photoRecoveryPath, n + "_" + child.getName());
                }
                try {
                    copyFile(child, target);
                } catch (IOException e) {
                    // A failed copy is logged, and the walk goes on with the next entry.
                    LOG("Not recovered: " + child.getAbsolutePath());
                }
            }
        }
    }

    public boolean isAppFolder(String path) {
        String folder = StringUtils.addSeparator(path, File.separator);
        // Only these five folders are excluded; a path matches when its separator-added form
        // equals one of theirs exactly, not when it merely lies inside one.
        for (String appFolder : new String[]{binPath, binCachePath, photoRecoveryPath, audioRecoveryPath, docRecoveryPath}) {
            if (folder.equals(StringUtils.addSeparator(appFolder, File.separator))) {
                return true;
            }
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////// Ads
    ///////////////////////////////////////////////////////////////////////////////////////////////

    // "1" loads into pendingAd, "2" into secondaryAd.
    public void loadInterstitialAd(String slot) {
        AdRequest request = new AdRequest.Builder().build();
        // Any slot other than "1", null included, loads into the secondary slot.
        if ("1".equals(slot)) {
            InterstitialAd.load(context, interstitialAdId, request, new PendingAdLoadCallback(this));
        } else {
            InterstitialAd.load(context, interstitialAdId, request, new SecondaryAdLoadCallback(this));
        }
    }

    public void loadInterstitial(Context context) {
        // Uses the context passed in here, not the stored one, with InterstitialLoadCallback
        // receiving the result.
        InterstitialAd.load(context, interstitialAdId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }

    public boolean shouldShowInterstitial() {
        // True once interstitialAd holds an ad; this class never sets that field itself.
        return interstitialAd != null;
    }
}
