package loading;

import com.bumptech.glide.load.DataSource;

import java.util.HashSet;
import java.util.Set;

/** Which data sources may have their data written to the cache before it is decoded. */
public final class DecodePolicy {
  private final Set<DataSource> cacheableSources = new HashSet<>();

  public DecodePolicy(DataSource... cacheableSources) {
    for (DataSource source : cacheableSources) {
      this.cacheableSources.add(source);
    }
  }

  public boolean canCache(DataSource dataSource) {
    return cacheableSources.contains(dataSource);
  }
}
