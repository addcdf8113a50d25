package app.host;

import app.session.SplashSession;

/** A splash ad as its caller uses it (the adapter's SplashAdApi). */
public interface SplashHost {
  SplashSession getSplashSession();

  void loadSplash();
}
