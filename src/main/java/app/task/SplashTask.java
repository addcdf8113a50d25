package app.task;

import app.bridge.ServiceComponent;
import app.dispatch.InstallerBridge;
import app.events.AdEventDispatcher;
import app.function.Callback;
import app.splash.SplashAd;
import app.splash.SplashListener;

/**
 * Shows a loaded splash (handed the SplashAd): keeps the component and its price, reports the
 * load, and shows it on the ad's activity with the listener hearing its lifecycle (kind 4).
 */
public final class SplashTask implements Callback {
  public final int mode;
  public final SplashListener listener;
  public final ServiceComponent component;

  public SplashTask(int mode, SplashListener listener, ServiceComponent component) {
    this.mode = mode;
    this.listener = listener;
    this.component = component;
  }

  @Override
  public void accept(Object value) {
    SplashAd ad = (SplashAd) value;
    ad.scale = component.getScale();
    ad.reporter.reportLoadEmpty();
    ad.result.value = component;
    AdEventDispatcher.dispatch(AdEventDispatcher.LOADED, ad, ad.result);
    component.activity = ad.activity;
    component.attach(new InstallerBridge(4, listener));
  }
}
