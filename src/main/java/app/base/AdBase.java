package app.base;

import android.app.Activity;

import ads.core.AdType;

import app.common.AdContext;
import app.common.NullableResult;
import app.core.AdInstance;
import app.events.AdEventDispatcher;
import app.function.Callback;
import app.report.AdReporter;
import app.session.AdSession;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What every ad of the adapter shares: the activity it shows on, its parameters, the holder it
 * was created for (adInstance: its placement and format), its session (whose listenerHolder holds
 * the listener its events go to) and its load state.
 */
public abstract class AdBase implements AdInstance {
  public final Activity activity;
  public final AdContext config;
  public final AdInstance adInstance;
  public final Object session;
  /** Set while a load or show is under way. */
  public final AtomicBoolean started = new AtomicBoolean(false);
  /** What the ad has loaded (or, for the view ads, the view it shows in). */
  public NullableResult result = NullableResult.empty();
  /** The bridge listener of the current load. */
  public final NullableResult internalListener = NullableResult.empty();
  public AdReporter reporter;
  public boolean ready;
  /** The loaded ad's price, as the SDK tells it; the show and close reports carry it. */
  public double scale;
  /** Hears this ad's events (AdEventDispatcher), when one is set. */
  public AdEventDispatcher.Observer observer;

  protected AdBase(Activity activity, AdContext config, AdInstance adInstance, Object session) {
    this.activity = activity;
    this.config = config;
    this.adInstance = adInstance;
    this.session = session;
  }

  /** The holder the ad's events name. */
  public AdInstance getAd() {
    return adInstance;
  }

  @Override
  public String getPlacementId() {
    return adInstance.getPlacementId();
  }

  @Override
  public AdType getAdType() {
    return adInstance.getAdType();
  }

  /** Runs action with the session's listener, when there is one. */
  public void tell(Callback action) {
    ((AdSession) session).listenerHolder.ifPresent(action);
  }
}
