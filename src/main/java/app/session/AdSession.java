package app.session;

import app.common.NullableResult;

/**
 * One ad's session with its caller: the listener the ad's events go to (the adapter's banner,
 * interstitial and native express ads are made with one).
 */
public class AdSession {
  public final NullableResult listenerHolder = NullableResult.empty();
}
