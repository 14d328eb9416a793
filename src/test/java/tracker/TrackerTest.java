/*
 * Tests ConstraintPool and BatteryChargingTracker. The first test fills the pool's graph by hand
 * and checks three things: visit puts dependencies before the node, a cycle throws, and acquire
 * returns a released list emptied. The second gets the shared pool twice and adds a listener to
 * its charging tracker. QueuedExecutor holds listener calls until runAll, so the test decides when
 * they are delivered. The listener must hear false then true once, and nothing after it is
 * removed.
 */
package tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.collection.SimpleArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /** Runs each listener call when the test says so, as a task executor's thread would. */
    public static class QueuedExecutor implements Executor {
        /**
         * Public so a test can inspect what is waiting.
         */
        public final List<Runnable> queued = new ArrayList<>();

        @Override
        public void execute(Runnable command) {
            queued.add(command);
        }

        /**
         * Runs the queued commands in order and then empties the list; a command that calls
         * execute while the loop runs would make the for-each throw
         * ConcurrentModificationException.
         */
        public void runAll() {
            for (Runnable command : queued) {
                command.run();
            }
            queued.clear();
        }
    }

    @Test
    public void poolOrdersDependenciesRejectsCyclesAndReusesLists() {
        ConstraintPool pool = new ConstraintPool(1);
        // Only app and lib are added as nodes. The edges set next also name core, which is no
        // node, and visit still lists it: app's dependencies in edge order, then app itself.
        pool.addNode("app");
        pool.addNode("lib");
        ((SimpleArrayMap<Object, ArrayList<Object>>) pool.mGraph).put("app", new ArrayList<Object>(Arrays.asList("lib", "core")));
        ArrayList<Object> order = new ArrayList<>();
        pool.visit("app", order, new HashSet());
        assertEquals(Arrays.asList("lib", "core", "app"), order);

        ((SimpleArrayMap<Object, ArrayList<Object>>) pool.mGraph).put("lib", new ArrayList<Object>(Arrays.asList("app")));
        // Giving lib the edge back to app closes the cycle app, lib, app, which visit must report
        // with this exact message.
        try {
            pool.visit("app", new ArrayList(), new HashSet());
            fail("a cycle must be rejected");
        } catch (RuntimeException cycle) {
            assertEquals("This graph contains cyclic dependencies", cycle.getMessage());
        }

        // After release, acquire must hand back the same list instance with its "x" cleared.
        ArrayList used = pool.acquire();
        used.add("x");
        pool.release(used);
        ArrayList again = pool.acquire();
        assertSame(used, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void sharedPoolKeepsTheFirstTrackersAndTheyTellRealChangesOnce() {
        Context context = RuntimeEnvironment.getApplication();
        QueuedExecutor executor = new QueuedExecutor();
        ConstraintPool shared = ConstraintPool.getInstance(context, new TrackerTaskExecutor(executor));
        // A second call with a new executor still returns the first pool, so the first executor
        // stays in use.
        assertSame(shared, ConstraintPool.getInstance(context, new TrackerTaskExecutor(executor)));
        BatteryChargingTracker charging = (BatteryChargingTracker) shared.mPool;

        final List<Boolean> heard = new ArrayList<>();
        ConstraintListener<Boolean> listener = new ConstraintListener<Boolean>() {
            @Override
            public void onConstraintChanged(Boolean state) {
                heard.add(state);
            }
        };
        charging.mListeners.add(listener);
        // startTracking queues the first state, false, which reaches the listener only when runAll
        // runs.
        charging.startTracking();
        executor.runAll();
        // Plugging in via a sticky battery broadcast and a power-connected broadcast, then setting
        // true again, must still deliver true only once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        charging.setState(true);
        executor.runAll();
        assertEquals(Arrays.asList(false, true), heard);

        // Once removed, the listener must hear nothing from unplugging, so the list stays false
        // then true.
        charging.removeListener(listener);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        executor.runAll();
        assertEquals(Arrays.asList(false, true), heard);
    }
}
