package app.splash;

import app.core.AdInstance;

import app.listener.AdSplashCallback;

import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.SplashManager;

import app.function.Callback;

import app.analytics.Analytics;

/**
 * Runs one splash step on the activity: 0 shown, 1 clicked, any other value closed.
 */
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
        int n = this.mode;
        AdSplashCallback adSplashCallback = (AdSplashCallback) obj;
        switch (n) {
            case 0:
                AdInstance adInstance = splashAd.adInstance;
                ObvavoSplashActivity obvavoSplashActivity = (ObvavoSplashActivity) adSplashCallback;
                obvavoSplashActivity.getClass();
                // adShowing is static, so it is shared by all splash activities.
                ObvavoSplashActivity.adShowing.set(true);
                Object companion = SplashManager.Companion;
                // Records when a splash was last shown, for SplashManager.
                SplashManager.lastSplashTime = System.currentTimeMillis();
                Analytics.getInstance().onEvent("s_Splash");
                return;
            case 1:
                AdInstance adInstance2 = splashAd.adInstance;
                ((ObvavoSplashActivity) adSplashCallback).handleClick(adInstance2);
                return;
            default:
                AdInstance adInstance3 = splashAd.adInstance;
                ObvavoSplashActivity obvavoSplashActivity2 = (ObvavoSplashActivity) adSplashCallback;
                obvavoSplashActivity2.getClass();
                // On close the showing flag is cleared before the activity finishes itself.
                ObvavoSplashActivity.adShowing.set(false);
                Analytics.getInstance().onEvent("dm_splash");
                obvavoSplashActivity2.finish();
                return;
        }
    }
}
