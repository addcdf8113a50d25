package com.vivo.unionsdk.utils;

import android.util.Log;

/** Stand-in for the sign-in SDK's logger (the SDK can't be had here): writes to android.util.Log. */
public final class LOG {

  private LOG() {}

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void i(String tag, String message) {
    Log.i(tag, message);
  }

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }
}
