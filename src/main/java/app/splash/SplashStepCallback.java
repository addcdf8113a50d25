/*
 * Runs the splash activity's side of a show, click or close. Mode 0 marks a splash as showing,
 * records the time and logs an analytics event. Mode 1 passes the click on with the ad's
 * adInstance. Any other mode marks the splash not showing, logs a close event and finishes the
 * activity.
 */
package app.splash;

import app.listener.AdSplashCallback;

import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.SplashManager;

import app.function.Callback;

import app.analytics.Analytics;

public final class SplashStepCallback implements Callback {
    public final int mode;
    public final SplashAd adHolder;

    public SplashStepCallback(SplashAd splashAd, int mode) {
        this.mode = mode;
        this.adHolder = splashAd;
    }

    @Override
    public final void accept(Object obj) {
        SplashAd splashAd = this.adHolder;
        AdSplashCallback adSplashCallback = (AdSplashCallback) obj;
        switch (this.mode) {
            case 0:
                // The callback must be the splash activity, or the cast throws.
                ObvavoSplashActivity splashActivity = (ObvavoSplashActivity) adSplashCallback;
                // getClass dereferences the activity, so a null callback throws here before the
                // shared flag and time change.
                splashActivity.getClass();
                ObvavoSplashActivity.adShowing.set(true);
                // Wall-clock time in milliseconds at which a splash was last shown.
                SplashManager.lastSplashTime = System.currentTimeMillis();
                Analytics.getInstance().onEvent("s_Splash");
                return;
            case 1:
                ((ObvavoSplashActivity) adSplashCallback).handleClick(splashAd.adInstance);
                return;
            // SplashListener passes 2 here on close.
            default:
                ObvavoSplashActivity closedActivity = (ObvavoSplashActivity) adSplashCallback;
                ObvavoSplashActivity.adShowing.set(false);
                Analytics.getInstance().onEvent("dm_splash");
                closedActivity.finish();
                return;
        }
    }
}
