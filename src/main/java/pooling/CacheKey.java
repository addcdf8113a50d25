package pooling;

import java.util.Queue;

/** A pooled cache key (a size): equal sizes are equal keys; release hands it back to its pool. */
public final class CacheKey {
  public final int size;
  private final Queue<CacheKey> pool;

  public CacheKey(int size, Queue<CacheKey> pool) {
    this.size = size;
    this.pool = pool;
  }

  public void release() {
    pool.offer(this);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof CacheKey && ((CacheKey) other).size == size;
  }

  @Override
  public int hashCode() {
    return size;
  }

  @Override
  public String toString() {
    return "[" + size + "]";
  }
}
