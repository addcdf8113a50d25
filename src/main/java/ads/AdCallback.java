package ads;

import app.events.AdError;

/**
 * The callback an ad load answers (InstallerBridge is one, hearing none of it): AdController.loadAd
 * answers the caller's through AdLoadListener.
 */
public interface AdCallback {
  /** The ad (an AdApi or AdHost) has loaded and is being shown. */
  default void onAdLoaded(Object ad) {}

  /** The load failed, after its retry, or the show failed. */
  default void onAdFailed(AdError error) {}

  default void onAdRewarded() {}

  default void onAdClosed() {}
}
