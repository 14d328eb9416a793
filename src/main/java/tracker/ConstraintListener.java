package tracker;

/**
 * Listens for changes in a tracked state.
 *
 * @param <T> The type of state.
 */
public interface ConstraintListener<T> {

  /**
   * Called with the new state.
   *
   * @param state The new state.
   */
  void onConstraintChanged(T state);
}
