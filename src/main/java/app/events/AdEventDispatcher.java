package app.events;

import app.base.AdBase;
import app.common.NullableResult;

/** Hands an ad's events, with what it has loaded, to the ad's observer (the ad controller's load). */
public final class AdEventDispatcher {
  public static final int ERROR = 1;
  public static final int LOADED = 2;
  public static final int SHOWN = 3;
  public static final int CLICKED = 4;
  public static final int CLOSED = 5;

  /** Hears code (ERROR ... CLOSED) for ad, with the ad's result value (its loaded component). */
  public interface Observer {
    void onAdEvent(int code, AdBase ad, Object result);
  }

  public static void dispatch(int code, AdBase ad, NullableResult result) {
    // A shown ad counts towards the activation monitor (app.report2.AdReporter.onAdShown).
    if (code == SHOWN) {
      app.report2.AdReporter.Companion.getDefaultReporter().getValue().onAdShown(ad.getAdType());
    }
    Observer observer = ad.observer;
    if (observer != null) {
      observer.onAdEvent(code, ad, result.value);
    }
  }
}
