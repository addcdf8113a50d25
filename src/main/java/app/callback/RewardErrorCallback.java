/*
 * Delivers a failed reward-video load or show to the app's AdEventListener. accept receives that
 * listener, builds a Vivo error from the stored envelope's code and message, and reports it
 * against the ad's adInstance.
 */
package app.callback;

import ads.loader.AdEventListener;
import app.base.AdBase;
import app.bridge.Envelope;
import app.function.Callback;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

public final class RewardErrorCallback implements Callback {
    public final int mode;
    public final AdBase adHolder;
    public final Envelope errorInfo;

    public RewardErrorCallback(AdBase ad, Envelope envelope, int mode) {
        this.mode = mode;
        this.adHolder = ad;
        this.errorInfo = envelope;
    }

    @Override
    public final void accept(Object obj) {
        AdBase ad = this.adHolder;
        Envelope envelope = this.errorInfo;
        AdEventListener adEventListener = (AdEventListener) obj;
        // The reward listener passes mode 0 for load errors and 1 for show errors. Both branches
        // make the same call, so the mode does not change what the app receives.
        switch (this.mode) {
            case 0:
                adEventListener.onAdError(ad.adInstance, VivoAdLoader.buildVivoAdError(envelope.code, envelope.message));
                return;
            default:
                adEventListener.onAdError(ad.adInstance, VivoAdLoader.buildVivoAdError(envelope.code, envelope.message));
                return;
        }
    }
}
