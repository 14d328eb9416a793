package tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks the state of a constraint and informs {@link ConstraintListener}s.
 *
 * @param <T> The type of state to be tracked.
 */
public abstract class ConstraintTracker<T> {

  /**
   * Log tag built once and shared by every tracker subclass.
   */
  public static final String TAG = LogTags.withPrefix("ConstraintTracker");

  public final Context mAppContext;
  public final TaskExecutor mTaskExecutor;

  public final Object mLock = new Object();
  // Synchronized on mLock
  public T mState;

  /**
   * Insertion-ordered set, so listeners are notified in the order they were added, and adding one
   * twice has no effect.
   */
  public final Set<ConstraintListener<T>> mListeners = new LinkedHashSet<>();

  public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
    mAppContext = context.getApplicationContext();
    mTaskExecutor = taskExecutor;
  }

  /**
   * Removes the given listener from the list.
   *
   * @param listener The listener to remove.
   */

  public void removeListener(ConstraintListener<T> listener) {
    synchronized (mLock) {
      // Tracking stops only when this call actually removed the listener and left the set empty.
      // Removing an unknown listener never stops tracking.
      if (mListeners.remove(listener) && mListeners.isEmpty()) {
        stopTracking();
      }
    }
  }

  /**
   * Sets the new state and notifies all the listeners.
   *
   * @param state The state to be notified to the listeners.
   */
  public void setState(final T state) {
    synchronized (mLock) {
      // Same reference or equal value returns early, so listeners only hear real changes. A null
      // state matches null through the reference check.
      if (mState == state || (mState != null && mState.equals(state))) {
        return;
      }
      mState = state;
      // The copy is taken under the lock, so the executor iterates a snapshot while listeners are
      // added or removed. The runnable reads mState when it runs, not the state passed in.
      final List<ConstraintListener<T>> listeners =
          new ArrayList<>(mListeners);
      ((TrackerTaskExecutor) mTaskExecutor).mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          for (ConstraintListener<T> listener : listeners) {
            listener.onConstraintChanged(mState);
          }
        }
      });
    }
  }


  /**
   * @return The current state being tracked.
   */
  public abstract T getState();

  /**
   * Begin tracking state here.
   */
  public abstract void startTracking();

  /**
   * This is called when the last listener is removed and you should stop tracking
   * state here.
   */
  public abstract void stopTracking();
}
