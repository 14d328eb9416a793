/*
 * Drives the splash screen and Activity_Main through Robolectric. The tests cover splash timing,
 * the drawer and home button in both variants, the screen shown when the bin service already runs,
 * and the all-files-access and permission-denied dialogs. Most tests build the main screen with
 * startMain and check which fragment, by class or tag, fills the content frame. One test changes
 * the API level through reflection and puts it back in finally.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import app.recovery.AppStrings;
import app.recovery.FbMainFragment;
import app.recovery.PhotoFragment;
import app.recovery.RecoveryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void splashOpensMainScreenAfterTwoSeconds() {
        Activity_LogoDisclaimer splash = Robolectric.buildActivity(Activity_LogoDisclaimer.class).setup().get();
        // At 1900 ms the splash must still be showing. The next 100 ms reach two seconds, when it
        // starts the main screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void binDrawerOpensEachScreenAndHomeTogglesIt() {
        Activity_Main main = startMain(true);
        // The bin variant opens with BinFragment under the tag bin_photo, and the content frame
        // must have been laid out with a nonzero height.
        assertTrue(content(main) instanceof BinFragment);
        assertEquals("bin_photo", content(main).getTag());
        assertTrue(main.findViewById(R.id.content_frame).getHeight() > 0);
        // The quick instructions dialog appears as soon as the screen opens.
        assertEquals(AppStrings.get().quickInstructionsTitle, title(latestAlert()));
        ListAdapter drawer = main.drawerList.getAdapter();
        // The drawer has five rows; row 1 is the photo bin entry with its own icon.
        assertEquals(5, drawer.getCount());
        assertEquals("Photo bin", drawer.getItem(1));
        assertIcon(R.drawable.drawer_bin_photo, drawer.getView(1, null, main.drawerList));

        // The home item toggles the drawer, first open and then closed again, and settle finishes
        // the slide before each check.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.drawerList));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerList));

        // Rows 2, 3 and 1 switch the content fragment, and row 4 finishes the activity.
        select(main, 2);
        assertTrue(content(main) instanceof FbMainFragment);
        select(main, 3);
        assertTrue(content(main) instanceof RecoveryFragment);
        select(main, 1);
        assertEquals("bin_photo", content(main).getTag());
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        // The instruction menu item shows the same instructions dialog again.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_instruction));
        assertEquals(AppStrings.get().quickInstructionsTitle, title(latestAlert()));
        select(main, 4);
        assertTrue(main.isFinishing());
    }

    @Test
    public void recoveryVariantOpensPhotoRecoveryAndExitsFromMenu() {
        // The recovery variant opens PhotoFragment, tagged pr, and row 1 of its drawer is photo
        // recovery with its own icon.
        Activity_Main main = startMain(false);
        assertTrue(content(main) instanceof PhotoFragment);
        assertEquals("pr", content(main).getTag());
        ListAdapter drawer = main.drawerList.getAdapter();
        assertEquals("Photo recovery", drawer.getItem(1));
        assertIcon(R.drawable.drawer_pr, drawer.getView(1, null, main.drawerList));
        select(main, 2);
        assertTrue(content(main) instanceof FbMainFragment);
        select(main, 1);
        assertTrue(content(main) instanceof PhotoFragment);
        // In this variant the exit menu item finishes the activity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void runningBinServiceOpensTheBinListing() throws Exception {
        // Reporting Bin_Service as running through the activity manager shadow makes startup open
        // the bin folder listing instead of BinFragment.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Bin_Service.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        manager.initialize(app.getResources(), app);
        write("PhotoBin/kept.jpg", 10);
        Activity_Main main = startMain(true);
        assertEquals("storage_fb", content(main).getTag());
        // The listing is the bin folder and holds only kept.jpg, so binPath is the PhotoBin folder
        // of external storage.
        assertEquals(manager.binPath, manager.refreshTarget);
        assertEquals(Collections.singletonList("kept.jpg"), manager.currentDirectoryItems);
    }

    @Test
    public void allFilesAccessOkOpensThisAppsSettingsPage() {
        // Setting the manage-external-storage app op to ignored leaves the app without all files
        // access, so startup shows a dialog that cannot be cancelled.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity_Main main = startMain(true);
        AlertDialog dialog = latestAlert();
        assertEquals(AppStrings.get().allFilesAccessTitle, title(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button opens the system page that grants all files access, aimed at this
        // package by a package: URI.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void deniedStoragePermissionBelowAndroid11ShowsDeniedDialog() {
        int sdk = Build.VERSION.SDK_INT;
        // On API 29, below Android 11, startup must ask for the write external storage permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            Activity_Main main = startMain(true);
            String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
            assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            int[] denied = new int[asked.length];
            java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            // Delivers a denial for every requested permission, with request code 1.
            main.onRequestPermissionsResult(1, asked, denied);
            assertEquals(AppStrings.get().permissionDeniedTitle, title(latestAlert()));
        } finally {
            // SDK_INT is static and seen by the other tests, so it is put back even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
    public void settle(Activity_Main main) {
        // Fifty steps of 20 ms give the drawer one simulated second to finish sliding.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    public void assertIcon(int drawable, View row) {
        ImageView icon = row.findViewById(R.id.listitem_drawer_icon);
        // Icons are compared by the resource id their drawable was created from.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
