package app.host;

import app.session.SplashSession;

/** A splash ad as its caller uses it. */
public interface SplashHost {
  SplashSession getSplashSession();

  void loadSplash();
}
