package app.analytics;

import app.report.SpaceLogReporter;

/** The app's analytics events ("s_Splash", "dm_splash", ...): sent with the space log. */
public final class Analytics {
  private static final Analytics instance = new Analytics();

  public static Analytics getInstance() {
    return instance;
  }

  public void onEvent(String name) {
    SpaceLogReporter.Companion.getInstance().reportInfo("event=" + name);
  }
}
