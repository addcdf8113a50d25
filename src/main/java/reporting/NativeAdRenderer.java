package reporting;

import android.content.Context;

import com.vivo.mobilead.bridge.PluginInterface;

/** Holds the ad SDK's plugin once the SDK hands it over; getPlugin is null until then. */
public final class NativeAdRenderer {
  private static PluginInterface plugin;

  private NativeAdRenderer() {}

  public static void register(PluginInterface loaded) {
    plugin = loaded;
  }

  public static Object getPlugin(Context context) {
    return plugin;
  }
}
