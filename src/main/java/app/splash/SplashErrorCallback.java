/*
 * Forwards a splash load or show error to the splash activity. accept receives the app callback
 * and passes the ad's adInstance and an AdError, built from the stored envelope's code and
 * message, to handleError.
 */
package app.splash;

import app.core.AdInstance;

import app.events.AdError;

import app.bridge.Envelope;

import com.obvavo.ads.component.ObvavoSplashActivity;

import app.function.Callback;

import app.listener.AdSplashCallback;

public final class SplashErrorCallback implements Callback {
    public final int mode;
    public final SplashAd adHolder;
    /**
     * Kept from the listener's error callback; only its code and message are read.
     */
    public final Envelope errorInfo;

    public SplashErrorCallback(SplashAd splashAd, Envelope envelope, int mode) {
        this.mode = mode;
        this.adHolder = splashAd;
        this.errorInfo = envelope;
    }

    @Override
    public final void accept(Object obj) {
        SplashAd splashAd = this.adHolder;
        Envelope envelope = this.errorInfo;
        // The callback must be a ObvavoSplashActivity, or the cast throws. Mode 0 comes from show
        // errors and 1 from load errors, and both call handleError the same way.
        AdSplashCallback adSplashCallback = (AdSplashCallback) obj;
        // The switch never changes the outcome, so a new mode value would get the same handling.
        switch (this.mode) {
            case 0:
                AdInstance adInstance = splashAd.adInstance;
                ((ObvavoSplashActivity) adSplashCallback).handleError(adInstance, new AdError(envelope.code, envelope.message));
                return;
            default:
                AdInstance adInstance2 = splashAd.adInstance;
                ((ObvavoSplashActivity) adSplashCallback).handleError(adInstance2, new AdError(envelope.code, envelope.message));
                return;
        }
    }
}
