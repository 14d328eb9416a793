/*
 * Reports whether the battery is not low as a Boolean through the ConstraintTracker base.
 * startTracking listens for the battery okay and low broadcasts, then seeds the state from the
 * sticky battery-changed broadcast. stopTracking unregisters the same receiver.
 */
package tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Tracks whether the battery is not low.
 */
public class BatteryNotLowTracker extends ConstraintTracker<Boolean> {

  public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Okay maps to true and low maps to false; the filter lets no other action through.
      setState(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()));
    }
  };

  public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  /**
   * Reads the platform's own low flag, which API 28 added; older releases always report not low.
   */
  @Override
  public Boolean getState() {
    Intent intent = mAppContext.registerReceiver(null,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // No sticky broadcast at all also counts as not low.
    return intent == null || !intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
  }

  @Override
  public void startTracking() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
    filter.addAction(Intent.ACTION_BATTERY_LOW);
    mAppContext.registerReceiver(mReceiver, filter);
    // The receiver is registered before the poll, so a change right after the poll is not missed.
    setState(getState());
  }

  @Override
  public void stopTracking() {
    mAppContext.unregisterReceiver(mReceiver);
  }
}
