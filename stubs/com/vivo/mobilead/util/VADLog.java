// Stand-in for the ad SDK's logger (the ad SDK can't be had): writes to the Android log.
package com.vivo.mobilead.util;

import android.util.Log;

public final class VADLog {
  private VADLog() {}

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }
}
