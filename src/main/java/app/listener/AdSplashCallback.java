package app.listener;

import app.core.AdInstance;
import app.events.AdError;

/** Hears a splash ad (the splash activity). */
public interface AdSplashCallback {
  void handleClick(AdInstance ad);

  void handleError(AdInstance ad, AdError error);
}
