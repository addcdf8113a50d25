package app.host;

import app.session.AdSession;

/**
 * A banner, interstitial, native, express, self-render, native icon or float icon ad as its caller
 * uses it.
 */
public interface AdApi {
  AdSession getSession();

  void loadAd();

  void showAd();
}
