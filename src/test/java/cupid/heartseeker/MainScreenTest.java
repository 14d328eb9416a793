package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.recovery.RecoveryManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void freshManager() {
        RecoveryManager.instance = null;
    }

    @Test
    public void splashOpensMainScreenAfterTwoSeconds() {
        Activity_LogoDisclaimer splash = Robolectric.buildActivity(Activity_LogoDisclaimer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
