package app.common;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad's parameters by name, as the adapter reads them: "adType" (an AdType), "adStyle" (an
 * AdStyle), "adMj" (shown full screen), "appAdId" (the app's id at the ad SDK).
 */
public class AdContext {

  public final Map<String, Object> values = new HashMap<>();

  public AdContext put(String key, Object value) {
    values.put(key, value);
    return this;
  }

  /** The value under key, or def when there is none. */
  @SuppressWarnings("unchecked")
  public <T> T get(T def, String key) {
    Object value = values.get(key);
    return value == null ? def : (T) value;
  }
}
