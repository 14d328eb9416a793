/*
 * Launches the app under Robolectric as the launcher would and prints what the main screen shows.
 * It takes the launch activity from the package manager and runs it. The main looper is then
 * advanced 2000 ms so the splash's delayed start can fire, and the activity the splash started is
 * built from that intent. The title, drawer items, each TextView under the content frame and any
 * showing dialog's title are then printed.
 */
package cupid.heartseeker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * README's start, not part of the test run: launches the app under Robolectric as Android's
 * launcher does, lets the splash pass, and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A device has an external storage volume; Robolectric's starts without one.
        ShadowEnvironment.addExternalDir("storage");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class names come from the intents, so the run follows the manifest and the splash's
        // choice of next screen.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // If the splash has started nothing within the 2000 ms, next is null and the following
        // line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + main.getTitle());
        // The cast expects the splash to have started Activity_Main.
        ListAdapter drawer = ((Activity_Main) main).drawerList.getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer " + i + ": " + drawer.getItem(i));
        }
        printTexts(main.findViewById(R.id.content_frame));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
    }

    /**
     * Depth-first walk: a TextView is printed and not descended into, and its subclasses such as
     * buttons count too; views that are neither are skipped.
     */
    public static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("Shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
