/*
 * A ComponentAd's load runs through here: load() turns the placement into an ad unit id and
 * registers with SdkBridge a request for the ad's module, whose reply comes back to this loader
 * through an InstallerBridge of the ad's bridgeKind. The three component callbacks all end in
 * loaded and the three envelope callbacks in failed, whichever listener interface the bridge kind
 * uses. The ad field must be set before load; the view ads shown set it in their init blocks.
 */
package app.base;

import ads.AdRequest;

import app.bridge.ActivityComponent;
import app.bridge.BaseComponent;
import app.bridge.ComponentListener;
import app.bridge.ContextEvent;
import app.bridge.ContextListener;
import app.bridge.Envelope;
import app.bridge.StartEvent;
import app.bridge.StartListener;
import app.callback.AdActionCallback;
import app.callback.RewardErrorCallback;
import app.dispatch.ConfigListener;
import app.dispatch.InstallerBridge;
import app.dispatch.SdkBridge;
import app.events.AdError;
import app.events.AdEventDispatcher;
import app.listener.AdSplashCallback;
import app.service.ServiceLocator;
import app.session.AdSession;

/**
 * Loads a ComponentAd through the SDK bridge and hears the reply: a component of the ad's module
 * (through the ad's bridge kind: 1 banners, 2 interstitials, 5 the others) or an error envelope.
 */
public final class AdComponentLoader implements ContextListener, StartListener, ComponentListener {
  /**
   * Set by its ad; load, loaded and failed all dereference it without a null check.
   */
  public ComponentAd ad;

  public void load() {
    ComponentAd ad = this.ad;
    String adUnitId = ServiceLocator.getInstance().getAdUnitId(ad.getPlacementId());
    SdkBridge.register(new ConfigListener(new InstallerBridge(ad.bridgeKind, this), ad.moduleCode, new AdRequest(adUnitId)));
  }

  @Override
  public void onContextChanged(ContextEvent component) {
    loaded(component);
  }

  @Override
  public void onStart(StartEvent component) {
    loaded(component);
  }

  @Override
  public void onAttach(ActivityComponent component) {
    loaded(component);
  }

  @Override
  public void onMessage3(Envelope envelope) {
    failed(envelope);
  }

  @Override
  public void onMessage2(Envelope envelope) {
    failed(envelope);
  }

  @Override
  public void onMessage(Envelope envelope) {
    failed(envelope);
  }

  private void loaded(BaseComponent component) {
    ComponentAd ad = this.ad;
    ad.scale = component.getScale();
    ad.reporter.reportLoadEmpty();
    // Stored before the listener is told, so a listener that calls showAd at once finds the
    // component that showAd reads.
    ad.component.value = component;
    ad.tell(new AdActionCallback(ad, 2));
    AdEventDispatcher.dispatch(AdEventDispatcher.LOADED, ad, ad.component);
  }

  /** The load failed: the ad may load again; a splash activity hears it as the splash's error. */
  private void failed(Envelope envelope) {
    ComponentAd ad = this.ad;
    ad.reporter.reportLoad(envelope);
    ad.ready = false;
    ad.started.set(false);
    Object listener = ((AdSession) ad.session).listenerHolder.value;
    // Other listeners get RewardErrorCallback kind 0 through tell, which does nothing when the
    // session holds no listener.
    if (listener instanceof AdSplashCallback) {
      ((AdSplashCallback) listener).handleError(ad.adInstance, new AdError(envelope.code, envelope.message));
    } else {
      ad.tell(new RewardErrorCallback(ad, envelope, 0));
    }
    AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, ad, ad.component);
  }
}
