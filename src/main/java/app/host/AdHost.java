package app.host;

import app.session.AdSession;

/** A reward video ad as its caller uses it. */
public interface AdHost {
  AdSession getRewardSession();

  void showRewardVideo();

  void loadRewardVideo();
}
