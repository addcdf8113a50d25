package app.analytics;

import android.util.Log;

import app.report.SpaceLogReporter;

/** The app's analytics events ("s_Splash", "dm_splash", ...): logged and sent with the space log. */
public final class Analytics {
  private static final Analytics instance = new Analytics();

  public static Analytics getInstance() {
    return instance;
  }

  public void onEvent(String name) {
    Log.i("Analytics", name);
    SpaceLogReporter.Companion.getInstance().reportInfo("event=" + name);
  }
}
