package modelloading;

import com.bumptech.glide.load.data.DataFetcher;

import keys.Key;

/** One load: the key of its source and the fetcher that loads it. */
public final class LoadRequest {
  public final Key sourceKey;
  public final DataFetcher<?> fetcher;

  public LoadRequest(Key sourceKey, DataFetcher<?> fetcher) {
    this.sourceKey = sourceKey;
    this.fetcher = fetcher;
  }
}
