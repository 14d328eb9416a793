/*
 * Shared base for the app's Robolectric tests. freshDevice runs before each test: it adds an
 * external storage directory and clears the RecoveryManager singleton before taking a new one, so
 * no paths or flags carry over between tests. startMain sets the manager's variant flags and
 * builds Activity_Main. The other helpers drive and inspect the screen, run queued main-looper
 * work, poll for results of background work and write zero-filled files under external storage.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.recovery.RecoveryManager;

/**
 * What the app's tests share: a device with external storage, a fresh RecoveryManager, the main
 * screen in either variant, and waiting for the app's background work.
 */
public abstract class AppTestBase {

    public Application app;
    public RecoveryManager manager;

    @Before
    public void freshDevice() {
        // A device has an external storage volume; Robolectric's starts without one.
        ShadowEnvironment.addExternalDir("storage");
        // Clearing the static instance makes getInstance build a new manager for this test.
        RecoveryManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        manager = RecoveryManager.getInstance();
    }

    /** The main screen of the given variant, as the shipped setting would choose it. */
    public Activity_Main startMain(boolean binVersion) {
        // The flags are set after initialize and before the activity is built, so the activity
        // starts in the chosen variant.
        manager.initialize(app.getResources(), app);
        manager.binVersion = binVersion;
        manager.showDirectLinks = binVersion;
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        return main;
    }

    public void select(Activity_Main main, int drawerItem) {
        // Passes the drawer index as both position and id, with no row view.
        main.drawerList.performItemClick(null, drawerItem, drawerItem);
        idle();
    }

    public Fragment content(Activity_Main main) {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, so a condition gets about 10 seconds. Main-looper work
        // runs between checks, so results posted back from background threads are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    public AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    public void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Files are written as size zero bytes, so a test can check the length after a copy, such
        // as 100.
        out.write(new byte[size]);
        out.close();
        return file;
    }
}
