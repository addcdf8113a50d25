// Stand-in for the ad SDK's plugin interface (the ad SDK can't be had): the one call the app makes.
package com.vivo.mobilead.bridge;

import java.util.HashMap;

public interface PluginInterface {
  void reportPlugin(String event, HashMap params);
}
