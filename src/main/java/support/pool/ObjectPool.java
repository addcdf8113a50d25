/*
 * A fixed-capacity LIFO stack of reusable objects. acquire pops the most recently released item or
 * returns null when empty, and release pushes an item unless the pool is full.
 */
package support.pool;

/** Object pool implementation for re-cycling objects. */
public class ObjectPool {

  public final Object[] items;
  public int size;

  public ObjectPool() {
    this.items = new Object[256];
  }

  public ObjectPool(int maxSize) {
    if (maxSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
    this.items = new Object[maxSize];
  }

  public Object acquire() {
    if (size > 0) {
      final int last = size - 1;
      final Object instance = items[last];
      items[last] = null;
      size--;
      return instance;
    }

    return null;
  }

  /** @return true if the element was successfully added to the pool. */
  public boolean release(Object element) {
    // The linear scan makes release O(size) and rejects a repeat of the same instance by identity,
    // not by equals.
    for (int i = 0; i < size; i++) {
      if (items[i] == element) {
        throw new IllegalStateException("Already in the pool!");
      }
    }
    if (size < items.length) {
      items[size++] = element;
      return true;
    }
    return false;
  }
}
