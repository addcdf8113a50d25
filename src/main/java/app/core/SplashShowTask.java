package app.core;

import ads.AdRequest;

import app.dispatch.ConfigListener;
import app.dispatch.InstallerBridge;
import app.dispatch.SdkBridge;
import app.provider.AdManagerHolder;
import app.report.AdReporter;
import app.service.ServiceLocator;
import app.splash.SplashAd;
import app.splash.SplashListener;

/**
 * Starts a splash load (run on the activity's UI thread): a reporter for the placement, and the
 * SDK bridge asked for the splash module's ad, its reply going to a SplashListener.
 */
public final class SplashShowTask implements Runnable {
  public static final int SPLASH_MODULE = -39458678;

  public final int mode;
  public final SplashAd splashAd;

  public SplashShowTask(int mode, SplashAd splashAd) {
    this.mode = mode;
    this.splashAd = splashAd;
  }

  @Override
  public void run() {
    SplashAd ad = splashAd;
    ad.started.set(true);
    ad.reporter = new AdReporter(false, AdManagerHolder.getController().findPlacement(ad.getPlacementId()));
    SplashListener listener = new SplashListener(ad, ad.getSplashSession().listenerHolder);
    ad.internalListener.value = listener;
    String adUnitId = ServiceLocator.getInstance().getAdUnitId(ad.getPlacementId());
    SdkBridge.register(new ConfigListener(new InstallerBridge(0, listener), SPLASH_MODULE, new AdRequest(adUnitId)));
  }
}
