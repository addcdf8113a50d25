/*
 * An ObjectPool whose acquire and release both run under its own lock object, so threads calling
 * them do not interleave their array updates.
 */
package support.pool;

public final class SynchronizedObjectPool extends ObjectPool {

  public final Object lock = new Object();

  public SynchronizedObjectPool(int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public Object acquire() {
    synchronized (lock) {
      return super.acquire();
    }
  }

  @Override
  public boolean release(Object element) {
    synchronized (lock) {
      return super.release(element);
    }
  }
}
