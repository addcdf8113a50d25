// Stand-in for the ad SDK's data reporter interface (the ad SDK can't be had): the SDK hands each
// event, by name with its params, to the reporter the app gives it.
package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

public interface b_2 {
  void a(String event, HashMap params);
}
