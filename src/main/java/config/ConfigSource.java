/*
 * A mutable string-keyed map of config values that any holder can change.
 */
package config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigSource {

  public final Map<String, Object> values = new HashMap<>();
}
