package loading;

import java.util.HashSet;
import java.util.Set;

/** Which data sources may have their data written to the cache before it is decoded. */
public final class DecodePolicy {
  private final Set<Integer> cacheableSources = new HashSet<>();

  public DecodePolicy(int... cacheableSources) {
    for (int source : cacheableSources) {
      this.cacheableSources.add(source);
    }
  }

  public boolean canCache(int dataSource) {
    return cacheableSources.contains(dataSource);
  }
}
