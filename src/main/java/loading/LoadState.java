package loading;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import keys.Key;
import modelloading.LoadRequest;

/**
 * A source load in progress: the request now active, the policy for caching its data, the data
 * waiting to be cached and the callback that hears the outcome.
 */
public final class LoadState {
  public LoadRequest activeRequest;
  public final Helper helper;
  public final LoadKey originalKey;
  public final Callback callback;
  public Object dataToCache;

  public LoadState(DecodePolicy cachePolicy, LoadKey originalKey, Callback callback) {
    this.helper = new Helper(cachePolicy);
    this.originalKey = originalKey;
    this.callback = callback;
  }

  /** What the load decodes with. */
  public static final class Helper {
    public final DecodePolicy cachePolicy;

    public Helper(DecodePolicy cachePolicy) {
      this.cachePolicy = cachePolicy;
    }
  }

  /** Hears the load: data to cache first (reschedule), the data itself, or the failure. */
  public interface Callback {
    void reschedule();

    void onDataFetcherReady(Key key, Object data, DataFetcher<?> fetcher, DataSource dataSource, LoadKey originalKey);

    void onDataFetcherFailed(LoadKey originalKey, Exception exception, DataFetcher<?> fetcher, DataSource dataSource);
  }
}
