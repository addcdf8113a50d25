/*
 * Receives the SDK callbacks for one RewardVideoAd and turns each into state changes on that ad, a
 * report through its AdReporter, a call to the app listener in holder, and an AdEventDispatcher
 * event. Each callback does nothing once ref.get() returns null. Load errors, show errors and
 * close clear started so loadRewardVideo can run again. onAdLoaded stores the component that
 * showRewardVideo later attaches.
 */
package app.callback;

import ads.loader.AdEventListener;

import app.bridge.Envelope;
import app.bridge.FragmentComponent;
import app.bridge.FragmentListener;
import app.bridge.FullLifecycle;

import app.common.NullableResult;

import app.events.AdEventDispatcher;

import app.listener.BaseAdListener;

import app.session.AdSession;


public final class RewardVideoListener extends BaseAdListener implements FragmentListener, FullLifecycle {
    public RewardVideoListener(RewardVideoAd rewardVideoAd) {
        // The session's listenerHolder is passed up, so listeners created for the same ad share
        // one app listener.
        super(rewardVideoAd, ((AdSession) rewardVideoAd.session).listenerHolder);
    }

    @Override
    public final void onAdClosed() {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            // Clearing both flags lets a new load start, while result is left as it was.
            rewardVideoAd.loading.set(false);
            rewardVideoAd.started.set(false);
            // AdActionCallback mode 1 is close; click uses 0, load 2 and shown 3.
            this.holder.ifPresent(new AdActionCallback(rewardVideoAd, 1));
            AdEventDispatcher.dispatch(AdEventDispatcher.CLOSED, rewardVideoAd, rewardVideoAd.result);
        }
    }

    @Override
    public final void onShowError(Envelope envelope) {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            rewardVideoAd.reporter.reportShow(envelope);
            // ready is set false on both kinds of error and when the ad is shown.
            rewardVideoAd.ready = false;
            rewardVideoAd.started.set(false);
            // Mode 1 marks a show error here and 0 a load error below, and RewardErrorCallback
            // treats them the same.
            this.holder.ifPresent(new RewardErrorCallback(rewardVideoAd, envelope, 1));
            AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, rewardVideoAd, rewardVideoAd.result);
        }
    }

    @Override
    public final void onLoadError(Envelope envelope) {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            rewardVideoAd.reporter.reportLoad(envelope);
            rewardVideoAd.ready = false;
            rewardVideoAd.started.set(false);
            this.holder.ifPresent(new RewardErrorCallback(rewardVideoAd, envelope, 0));
            AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, rewardVideoAd, rewardVideoAd.result);
        }
    }

    @Override
    public final void onAdClicked() {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            rewardVideoAd.reporter.recordClick();
            this.holder.ifPresent(new AdActionCallback(rewardVideoAd, 0));
            AdEventDispatcher.dispatch(AdEventDispatcher.CLICKED, rewardVideoAd, rewardVideoAd.result);
        }
    }

    @Override
    public final void onAdShown() {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            // The scale saved in onAdLoaded is reported here and again in onDestroy.
            rewardVideoAd.reporter.reportShowEmpty(rewardVideoAd.scale);
            rewardVideoAd.ready = false;
            // started stays true after showing, so a new load is refused until the ad closes.
            rewardVideoAd.loading.set(true);
            this.holder.ifPresent(new AdActionCallback(rewardVideoAd, 3));
            AdEventDispatcher.dispatch(AdEventDispatcher.SHOWN, rewardVideoAd, rewardVideoAd.result);
        }
    }

    @Override
    public final void onRewarded() {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            NullableResult nullableResult = this.holder;
            // The reward goes straight to the held listener rather than through a callback, and no
            // dispatcher event is raised for it.
            if (nullableResult.value != null) {
                ((AdEventListener) nullableResult.value).onEarnReward(rewardVideoAd.adInstance);
            }
        }
    }

    @Override
    public final void onAdLoaded(FragmentComponent fragmentComponent) {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            // scale is saved first so the shown and destroy reports can use it.
            rewardVideoAd.scale = fragmentComponent.getScale();
            rewardVideoAd.reporter.reportLoadEmpty();
            NullableResult nullableResult = rewardVideoAd.result;
            // Writing into the ad's own result object is what lets showRewardVideo find the
            // component.
            nullableResult.value = fragmentComponent;
            this.holder.ifPresent(new AdActionCallback(rewardVideoAd, 2));
            AdEventDispatcher.dispatch(AdEventDispatcher.LOADED, rewardVideoAd, nullableResult);
        }
    }

    @Override
    public final void onDestroy() {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) this.ref.get();
        if (rewardVideoAd != null) {
            rewardVideoAd.reporter.reportClose(rewardVideoAd.scale);
            // Only loading is cleared here; started is left for onAdClosed.
            rewardVideoAd.loading.set(false);
        }
    }
}
