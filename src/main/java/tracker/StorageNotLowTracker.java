package tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tracks whether device storage is not low.
 */
public class StorageNotLowTracker extends ConstraintTracker<Boolean> {

  public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      setState(Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
    }
  };

  public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  /**
   * The platform keeps only the latest of the two sticky broadcasts. With neither, storage is
   * taken as not low.
   */
  @Override
  public Boolean getState() {
    Intent intent = mAppContext.registerReceiver(null, filter());
    return intent == null || Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction());
  }

  @Override
  public void startTracking() {
    mAppContext.registerReceiver(mReceiver, filter());
    setState(getState());
  }

  @Override
  public void stopTracking() {
    mAppContext.unregisterReceiver(mReceiver);
  }

  public static IntentFilter filter() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
    filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
    return filter;
  }
}
