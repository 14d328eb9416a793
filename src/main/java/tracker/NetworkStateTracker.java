/*
 * Reports network connectivity as a Boolean through ConstraintTracker. Unlike the battery
 * trackers, its receiver ignores what the broadcast carries and reads the active network again
 * from ConnectivityManager on each connectivity broadcast. startTracking registers and seeds the
 * state, and stopTracking unregisters.
 */
package tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tracks whether the network is connected. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetworkStateTracker extends ConstraintTracker<Boolean> {

  public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Polls again rather than reading the intent's extras, so a broadcast value always matches
      // what getState returns.
      setState(getState());
    }
  };

  public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  @Override
  public Boolean getState() {
    ConnectivityManager manager =
        (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // No active network gives false, and so does a network that is still connecting.
    return info != null && info.isConnected();
  }

  @Override
  public void startTracking() {
    mAppContext.registerReceiver(mReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    setState(getState());
  }

  @Override
  public void stopTracking() {
    mAppContext.unregisterReceiver(mReceiver);
  }
}
