/*
 * Provides every text the app's screens show as public, mutable String fields on one lazily
 * created shared object, reached through getInstance or its aliases get and getStrings. Field
 * initializers run in declaration order, so a field set from an earlier field copies that value
 * once, at construction, and afterwards changes on its own. RecoveryManager reads some fields at
 * run time: the two excluded folder names to build its bin paths, okLabel for the button of its
 * plain dialogs, and browserStartFragment to pick a screen. Changing those texts therefore also
 * moves folders or changes navigation.
 */
package app.recovery;

/**
 * The texts the screens show, and the keys they match on. Dialog titles double as action keys in
 * PhotoFragment.handleAction and StorageFragment.runAction, so every title is distinct.
 */
public class AppStrings {

    /**
     * Public and writable, so any class can replace the shared object; it stays null until the
     * first getInstance call.
     */
    public static AppStrings instance;

    /**
     * Synchronized so that two threads making the first call at once still create a single object;
     * every later call returns that same object.
     */
    public static synchronized AppStrings getInstance() {
        if (instance == null) {
            instance = new AppStrings();
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance; RecoveryManager reaches the texts through this
     * alias.
     */
    public static AppStrings get() {
        return getInstance();
    }

    /**
     * A third alias for the same shared object, so all three entry points see the same field
     * values.
     */
    public static AppStrings getStrings() {
        return getInstance();
    }

    // Common buttons and labels. confirmLabel only closes its dialog.
    public String okLabel = "OK";
    /**
     * Holds the same text as okLabel but is a separate field, so changing one leaves the other;
     * RecoveryManager's dialogs use okLabel.
     */
    public String okText = "OK";
    public String confirmLabel = "Close";
    public String cancelLabel = "Cancel";
    public String sizeLabel = "Size";
    public String dateLabel = "Date";

    // Permissions. Activity_Main hands the all-files title to AllFilesAccessListener, which opens
    // the settings only for allFilesMessage, so both are one text.
    public String allFilesAccessTitle = "Access to all files";
    /**
     * Copies the title's value once, when the object is built; assigning allFilesAccessTitle later
     * does not change this field, so both must be set to keep them equal.
     */
    public String allFilesMessage = allFilesAccessTitle;
    public String permissionMessage = "This app needs access to your files to recover photos and keep deleted ones.";
    public String permissionRationaleTitle = "Permission needed";
    public String permissionDeniedTitle = "Permission denied";
    public String permissionDeniedMessage = "Without access to your files nothing can be recovered. Allow it in the app settings.";

    // Photo recovery (PhotoFragment). Titles are action keys, and tagSuffix marks a dialog's
    // second button.
    public String tagSuffix = " (next)";
    public String activityTitle = "Photo recovery";
    public String photoAction = "Photo search";
    public String videoAction = "Video search";
    public String photoDetail = "Search the storage for photos that can still be recovered? This can take a while.";
    public String videoDetail = "Search the storage for videos that can still be recovered? This can take a while.";
    public String startSearchLabel = "Start search";
    public String photoProgressMessage = "Searching for photos...";
    public String videoProgressMessage = "Searching for videos...";
    public String interstitialAction = "Continue";
    public String waitMessage = "The search runs in the background. Tap Continue once it has finished.";
    public String infoAction = "Search finished";
    public String finishedMessage = "The results are in the results folder. Open them in the file browser.";
    public String secondButton = "Open browser";
    public String retryAction = "Earlier results found";
    public String dialogTitle = "Please note";
    public String retryButton = "Open browser";
    public String cancelButton = "Clear and search again";
    public String skipAction = "No results yet";
    public String detailText = "No search has been run yet. Search for photos or for videos?";
    public String storageBrowserFragment = "Results browser";
    public String deleteAction = "Delete";
    public String binAction = "Delete";
    public String deleteMessage = "Delete all files in the results folder?";
    public String helpAction = "Help";
    public String helpTitle = "Open the help page in your browser?";
    public String helpPositive = "Open help page";
    public String helpNegative = "Close";
    public String helpUrl = "https://www.example.com/photo-recovery-help";

    // File browser start (FbMainFragment, FolderAdapter). The folder names pick the entries' icons.
    public String fbTitle = "File browser";
    public String directLinksItem = "Photo bin";
    public String internalItem = "Internal storage";
    public String resetItem = "Root";
    public String sdCardItem = "SD card";
    /**
     * These three copy the item labels above at construction, so a folder name and its entry label
     * start equal; changing a label later does not change the folder name field.
     */
    public String storageFolderName = internalItem;
    public String rootFolderName = resetItem;
    public String sdCardFolderName = sdCardItem;
    public String photosItem = "Recovered photos";
    public String documentsItem = "Recovered documents";
    public String audioItem = "Recovered audio";
    public String galleryItem = "Video gallery";
    public String galleryAltItem = "Bin videos";
    /**
     * Refers to the root listing that RecoveryManager tracks with rootListed and clears again in
     * prepareRefresh.
     */
    public String dialogMessage = "The root folder is listed without sizes and dates.";
    public String dialogButton = "OK";

    // Names RecoveryManager.openFragment takes. browserStartFragment goes back to the browser start.
    public String browserStartFragment = "Browser start";
    /**
     * RecoveryManager.openFragment compares only against browserStartFragment, so this name and
     * the two below, like any other text, open the storage browser.
     */
    public String rootListingFragment = "Root listing";
    public String storageFragmentItem = "Storage";
    public String binListingFragment = "Bin listing";

    // Storage browser (StorageFragment, FileAdapter). Titles are action keys for runAction.
    public String screenTitle = "Storage browser";
    /**
     * A prefix, so it ends with a space before whatever is appended to it.
     */
    public String titlePrefix = "Files: ";
    public String unreadableFolderMessage = "This folder cannot be read.";
    public String noHistoryMessage = "There is no earlier folder.";
    public String openErrorMessage = "No app can open this file.";
    public String zipErrorMessage = "No app can open zip files.";
    public String infoTitle = "File info";
    public String emptySingleTitle = "Selection";
    public String emptySingleMessage = "Check an item first.";
    public String emptySingleDetailMessage = "Check exactly one item for this action.";
    public String emptyMultiTitle = "No files";
    public String emptyMultiMessage = "The checked items hold no files.";
    public String deleteButtonLabel = "Delete";
    public String renameTitle = "Rename";
    public String renameMessage = "Enter the new name.";
    public String restoreAction = "Restore";
    public String restoreMessage = "Move the checked files back to DCIM?";
    public String restoreButtonLabel = "Restore";
    public String progressTitle = "Restoring";
    public String progressMessage = "Moving the file back to DCIM...";
    public String shareAction = "Share";
    public String urlAction = "Help page";
    public String zipFolderName = "SharedFiles";
    public String zipFileName = "files.zip";
    public String zipStartMessage = "The checked files are being zipped. Tap Share once the progress has finished.";
    public String zipProgressMessage = "Zipping the files...";
    /**
     * A MIME type rather than a display text, matching the zip archive named by zipFileName.
     */
    public String shareMimeType = "application/zip";
    public String shareText = "Files shared from my phone.";
    public String shareProgressTitle = "Sharing";
    public String shareProgressMessage = "Choose the app to share the zip file with.";
    public String shareFailTitle = "Not ready";
    public String shareFailMessage = "The zip file is not ready yet.";
    public String chooserTitle = "Share the zip file";

    // Photo bin (BinFragment, Bin_Service, BinObserver). The excluded names are the bin's and the
    // cache's folder names, so the observer never feeds on its own copies.
    public String binSizeLabel = "Bin size in MB: ";
    public String binLimitMessage = "The bin is larger than the free storage.";
    /**
     * Unlike the texts around it, this holds a key name rather than a sentence.
     */
    public String binSizeKey = "bin_photo_memmb";
    /**
     * RecoveryManager.initialize appends this name to the external storage path to build binPath,
     * and excludedNameB to build binCachePath. isAppFolder then skips both folders during the
     * photo search, so a new value moves the bin and its cache as well as changing what the search
     * leaves out.
     */
    public String excludedNameA = "PhotoBin";
    /**
     * Begins with a dot, so RecoveryManager.recoverFrom counts this cache folder as hidden; it is
     * kept out of the search only because isAppFolder lists binCachePath.
     */
    public String excludedNameB = ".PhotoBinCache";
    public String notificationTitle = "Photo bin";
    public String notificationText = "Deleted photos go to the bin while it has room.";
    public String serviceError = "The photo bin could not start.";
    public String observerError = "The photo bin cannot watch the media store.";
    public String deleteFileError = "A file could not be deleted.";
    public String queueFilesError = "Files could not be queued.";
    public String watchRecursiveError = "A folder could not be watched.";
    public String saveToBinError = "A photo could not be saved to the bin.";
    public String hasFreeSpaceError = "The bin size could not be measured.";
    public String scheduleMoveError = "A photo could not be cached.";
    public String onEventError = "A file event could not be handled.";
    public String onEventDeleteError = "A new file could not be queued.";
    public String startWatchingError = "Watching could not start.";
    public String stopWatchingError = "Watching could not stop.";

    // Main screen and the "rec" screen.
    public String menuKeyError = "The overflow menu could not be set.";
    public String backPressError = "Back could not be handled.";
    public String recoveryTitle = "Recovery help";

    // Dialogs RecoveryManager shows.
    public String quickInstructionsTitle = "Quick instructions";
    public String quickInstructionsText = "Open the menu at the top left. The photo bin keeps deleted photos, the photo search finds lost ones, and the file browser shows, restores and shares files.";
    public String helpDialogTitle = "Photo recovery";
    public String helpDialogText = "The photo search looks through hidden folders, where thumbnails and caches of deleted photos remain, and copies what it finds into the results folder.";
    public String storageDialogTitle = "Storage";
    public String storageDialogText = "The search covers the internal storage, and the SD card too when its box is checked.";
    public String folderDialogTitle = "Results folder";
    /**
     * Names the folder RecoveryManager builds as photoRecoveryPath, but as separate literal text
     * that is not read from there.
     */
    public String folderDialogText = "Recovered photos and videos are copied into the RecoveredPhotos folder of the internal storage.";
    public String photoHelpTitle = "Photo help";
    public String photoHelpText = "Stop using the phone as soon as a photo is lost, so nothing overwrites what is left of it.";
    public String imageDialogTitle = "Images";
    /**
     * Lists the same endings as RecoveryManager.imageExtensions; the sentence is not built from
     * that array, so each has to be updated by hand when the other changes.
     */
    public String imageDialogText = "Images are found by their endings: jpg, jpeg, png, gif, bmp and webp.";
    public String binPhotoDialogTitle = "Photo bin";
    /**
     * Names the same folder as excludedNameA, but as separate literal text, so renaming the bin
     * folder leaves this sentence unchanged.
     */
    public String binPhotoDialogText = "While the photo bin runs, each deleted photo is moved into the PhotoBin folder, up to the bin size you set.";
    public String videoInfoTitle = "Video bin";
    public String videoInfoText = "Videos in the PhotoBin folder are listed in the video gallery.";
    public String videoHelpTitle = "Video help";
    public String videoHelpText = "The video search copies videos found in hidden folders into the results folder.";
    public String audioHelpTitle = "Audio help";
    public String audioHelpText = "Audio files are shown in the file browser with their own icon and can be shared as a zip file.";
}
