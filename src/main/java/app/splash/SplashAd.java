/*
 * Holds a splash placement for an Activity. loadSplash schedules a SplashShowTask on the UI thread
 * unless started is already set. SplashListener clears started when the ad closes, errors, is
 * clicked, shown or destroyed.
 */
package app.splash;

import app.core.AdInstance;
import app.core.AdOptions;
import app.core.SplashShowTask;

import app.host.SplashHost;

import app.session.SplashSession;

import android.app.Activity;

import app.common.AdContext;

import app.base.AdBase;

public final class SplashAd extends AdBase implements SplashHost {
    public SplashAd(Activity activity, AdContext adContext, AdInstance adInstance, AdOptions adOptions) {
        super(activity, adContext, adInstance, adOptions);
    }

    @Override
    public final SplashSession getSplashSession() {
        return (SplashSession) this.session;
    }

    @Override
    public final void loadSplash() {
        if (this.started.get()) {
            return;
        }
        this.activity.runOnUiThread(new SplashShowTask(11, this));
    }
}
