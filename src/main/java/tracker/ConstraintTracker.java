package tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import x0.i_2;

/**
 * Tracks the state of a constraint and informs {@link c1.a_2}s.
 *
 * @param <T> The type of state to be tracked.
 */
public abstract class ConstraintTracker<T> {

  /**
   * Log tag built once and shared by every tracker subclass.
   */
  public static final String TAG = i_2.e("ConstraintTracker");

  public final Context mAppContext;
  public final j1.a_2 mTaskExecutor;

  public final Object mLock = new Object();
  // Synchronized on mLock
  public T mState;

  /**
   * Insertion-ordered set, so listeners are notified in the order they were added, and adding one
   * twice has no effect.
   */
  public final Set<c1.a_2<T>> mListeners = new LinkedHashSet<>();

  public ConstraintTracker(Context context, j1.a_2 taskExecutor) {
    mAppContext = context.getApplicationContext();
    mTaskExecutor = taskExecutor;
  }

  /**
   * Removes the given listener from the list.
   *
   * @param listener The listener to remove.
   */

  public void removeListener(c1.a_2<T> listener) {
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
      final List<c1.a_2<T>> listeners =
          new ArrayList<>(mListeners);
      ((j1.b_2) mTaskExecutor).c.execute(new Runnable() {
        @Override
        public void run() {
          for (c1.a_2<T> listener : listeners) {
            listener.a(mState);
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
