package app.callback;

import ads.loader.AdEventListener;
import app.base.AdBase;
import app.bridge.Envelope;
import app.function.Callback;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

/**
 * Forwards a load or show failure to the external AdEventListener, turning the Envelope's code and
 * message into a vivo ad error.
 */
public final class RewardErrorCallback implements Callback {
    public final int mode;
    public final AdBase adHolder;
    public final Envelope errorInfo;

    public RewardErrorCallback(AdBase rewardVideoAd, Envelope envelope, int mode) {
        this.mode = mode;
        this.adHolder = rewardVideoAd;
        this.errorInfo = envelope;
    }

    @Override
    public final void accept(Object obj) {
        int n = this.mode;
        AdBase rewardVideoAd = this.adHolder;
        Envelope envelope = this.errorInfo;
        AdEventListener adEventListener = (AdEventListener) obj;
        // Mode 0 (load error) and every other mode (show error) make the same onAdError call.
        switch (n) {
            case 0:
                adEventListener.onAdError(rewardVideoAd.adInstance, VivoAdLoader.buildVivoAdError(envelope.code, envelope.message));
                return;
            default:
                adEventListener.onAdError(rewardVideoAd.adInstance, VivoAdLoader.buildVivoAdError(envelope.code, envelope.message));
                return;
        }
    }
}
