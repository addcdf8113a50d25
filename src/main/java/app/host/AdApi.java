package app.host;

import app.session.AdSession;

/**
 * A banner, interstitial, native, express, self-render or float icon ad as its caller uses it
 * (the adapter's BannerAdApi, InterstitialAdApi, api.AdInstance, SelfRenderAdApi, FloatIconAdApi,
 * NativeIconAdApi).
 */
public interface AdApi {
  AdSession getSession();

  void loadAd();

  void showAd();
}
