package modelloading;

import com.bumptech.glide.load.data.e_2;

import keys.Key;

/** One load: the key of its source and the fetcher that loads it. */
public final class LoadRequest {
  public final Key sourceKey;
  public final e_2 fetcher;

  public LoadRequest(Key sourceKey, e_2 fetcher) {
    this.sourceKey = sourceKey;
    this.fetcher = fetcher;
  }
}
