/*
 * Tests the photo bin against a media store that this file supplies itself. MediaProvider,
 * registered under the "media" authority, turns the static images map into cursor rows, so the
 * code under test sees whatever a test puts there. It also records each cursor it hands out. The
 * first test moves the bin screen's size bar, starts the bin service and waits for a photo to be
 * cached. It then deletes the photo from disk and map and signals a media change, expecting the
 * cached copy in the bin. The other two tests call BinObserver directly to cover a zero-size bin
 * and cache eviction.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.recovery.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class PhotoBinTest extends AppTestBase {

    /** The media store's images: id to path. */
    public static final Map<Integer, String> images = new LinkedHashMap<>();
    /** Every cursor the media store handed out. */
    public static final List<Cursor> cursors = new ArrayList<>();

    public static class MediaProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored: every query returns both
            // columns for every image in the map, and an empty map gives a cursor with no rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (Map.Entry<Integer, String> image : images.entrySet()) {
                cursor.addRow(new Object[]{image.getKey(), image.getValue()});
            }
            // Kept so a test can wait until every cursor opened by the code under test has been
            // closed.
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Both collections are static and outlive each test, so they are emptied before the
        // provider is registered again.
        images.clear();
        cursors.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    public void saveBinSize(int megabytes) {
        // Writes straight into the default shared preferences under the AppStrings key; commit
        // finishes the write before the next call reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(AppStrings.get().binSizeKey, megabytes).commit();
    }

    @Test
    public void binServiceCachesImagesAndBinsTheDeletedOne() throws Exception {
        manager.initialize(app.getResources(), app);
        File photo = write("DCIM/Camera/one.jpg", 1000);
        images.put(1, photo.getAbsolutePath());

        Activity_Main main = startMain(true);
        BinFragment bin = (BinFragment) content(main);
        // Starting the main screen must have asked for the bin service; this intent is reused
        // below to build that service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Bin_Service.class.getName(), started.getComponent().getClassName());
        // Setting progress alone stores nothing; only firing onStopTrackingTouch saves 100 and
        // updates the label, as the next two asserts check.
        bin.sizeBar.setProgress(100);
        shadowOf(bin.sizeBar).getOnSeekBarChangeListener().onStopTrackingTouch(bin.sizeBar);
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.bin_photo_str_memmb), 0));
        assertEquals(AppStrings.get().binSizeLabel + 100, bin.sizeLabel.getText().toString());
        assertNotEquals(AppStrings.get().binLimitMessage, ShadowToast.getTextOfLatestToast());
        // A bin larger than the free storage gets the limit message.
        bin.maxMemory = 50;
        shadowOf(bin.sizeBar).getOnSeekBarChangeListener().onStopTrackingTouch(bin.sizeBar);
        assertEquals(AppStrings.get().binLimitMessage, ShadowToast.getTextOfLatestToast());

        // startCommand(0, 1) passes flags 0 and start id 1; the assert then expects the service to
        // have gone to the foreground with a notification.
        ServiceController<Bin_Service> service = Robolectric.buildService(Bin_Service.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        final File cached = new File(manager.binCachePath, "one.jpg");
        // Caching happens off the test thread, so the test polls until the copy appears.
        waitFor(cached::exists);
        // A second start command keeps the one media store observer.
        service.startCommand(0, 2);

        // Deleting the file, dropping its row and notifying the media URI makes the photo look
        // deleted; the bin must then hold a copy with the original 1000 bytes.
        photo.delete();
        images.remove(1);
        app.getContentResolver().notifyChange(manager.getMediaUri(), null);
        final File binned = new File(manager.binPath, "one.jpg");
        waitFor(binned::exists);
        assertEquals(1000, binned.length());
        // Still one registered observer after two start commands.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(manager.getMediaUri()).size());
        waitFor(() -> cursors.stream().allMatch(Cursor::isClosed));

        // Destroying the service must remove the cache copy, keep the binned one and unregister
        // the observer.
        service.destroy();
        assertFalse(cached.exists());
        assertTrue(binned.exists());
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(manager.getMediaUri()).isEmpty());
    }

    @Test
    public void fullBinNotifiesInsteadOfCopying() throws Exception {
        manager.initialize(app.getResources(), app);
        // A bin size of 0 with old.jpg already in the bin leaves no room, so saveToBin must post
        // notification 2002 instead of copying the cached gone.jpg.
        saveBinSize(0);
        write("PhotoBin/old.jpg", 10);
        write(".PhotoBinCache/gone.jpg", 10);
        BinObserver observer = new BinObserver(manager.externalStoragePath);
        observer.saveToBin(manager.externalStoragePath + "/DCIM/gone.jpg");
        assertFalse(new File(manager.binPath, "gone.jpg").exists());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2002));
    }

    @Test
    public void overfullCacheEvictsTheOldestCopy() throws Exception {
        manager.initialize(app.getResources(), app);
        saveBinSize(1);
        // A 600 KiB cached file against a 1 MB bin, queued first; after second.jpg is cached, the
        // asserts expect first.jpg deleted and one entry left in the queue.
        File oldest = write(".PhotoBinCache/first.jpg", 600 * 1024);
        manager.taskQueue.add(oldest.getAbsolutePath());
        File photo = write("DCIM/second.jpg", 10);
        BinObserver observer = new BinObserver(manager.externalStoragePath);
        observer.scheduleMove(photo.getAbsolutePath());
        final File cached = new File(manager.binCachePath, "second.jpg");
        waitFor(cached::exists);
        assertFalse(oldest.exists());
        assertEquals(1, manager.taskQueue.size());
    }
}
