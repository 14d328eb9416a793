/*
 * Reports charging as a Boolean through the ConstraintTracker base, whose setState takes each new
 * value. getState polls the sticky battery-changed broadcast. startTracking registers the receiver
 * and then seeds the state with a poll, and stopTracking unregisters that same receiver.
 */
package tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Tracks whether the device is charging, meaning plugged into external power, which is what the
 * power connected and disconnected broadcasts report.
 */
public class BatteryChargingTracker extends ConstraintTracker<Boolean> {

  public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any action other than connected, which here can only be disconnected, maps to false.
      setState(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
    }
  };

  public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  @Override
  public Boolean getState() {
    Intent intent = mAppContext.registerReceiver(null,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // Registering a null receiver only returns the last sticky battery broadcast. A plugged value
    // of 0 means running on battery, any other value means charging, and no broadcast means not
    // charging.
    return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
  }

  @Override
  public void startTracking() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    mAppContext.registerReceiver(mReceiver, filter);
    // The receiver is registered before the poll, so a change right after the poll still arrives.
    setState(getState());
  }

  @Override
  public void stopTracking() {
    mAppContext.unregisterReceiver(mReceiver);
  }
}
