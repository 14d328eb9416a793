package z;

/**
 * A plain pool that keeps at most a fixed number of objects for reuse.
 *
 * @param <T> The type of pooled object.
 */
public class c_2<T> {

  public final Object[] mPool;
  public int mPoolSize;

  public c_2(int maxSize) {
    mPool = new Object[maxSize];
  }

  /**
   * @return A pooled object, or null when the pool is empty.
   */
  public T a() {
    if (mPoolSize == 0) {
      return null;
    }
    mPoolSize--;
    T instance = (T) mPool[mPoolSize];
    mPool[mPoolSize] = null;
    return instance;
  }

  /**
   * Gives an object back to the pool. Null is rejected, so a() returns null only when empty.
   *
   * @return Whether the object was kept, which is false when it is null or the pool is full.
   */
  public boolean b(T instance) {
    if (instance == null || mPoolSize == mPool.length) {
      return false;
    }
    mPool[mPoolSize] = instance;
    mPoolSize++;
    return true;
  }
}
