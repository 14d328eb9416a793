package c1;

/**
 * Listens for changes in a tracked state.
 *
 * @param <T> The type of state.
 */
public interface a_2<T> {

  /**
   * Called with the new state.
   *
   * @param state The new state.
   */
  void a(T state);
}
