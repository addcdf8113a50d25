/*
 * Runs one rewarded-video placement on an Activity. loadRewardVideo requests an ad through
 * SdkBridge, and RewardVideoListener stores the loaded FragmentComponent in result and toggles the
 * started and loading flags. showRewardVideo then takes that stored component, applies type
 * control with the adMj config flag, and attaches it to the activity with a fresh listener. Calls
 * must go load first, then show after onAdLoaded. Show does nothing while result is empty or the
 * activity is finishing or destroyed.
 */
package app.callback;

import app.base.AdBase;

import app.dispatch.ConfigListener;
import app.dispatch.InstallerBridge;
import app.dispatch.SdkBridge;

import app.report.AdReporter;

import app.bridge.BaseComponent;
import app.bridge.FragmentComponent;

import ads.AdController;

import ads.AdRequest;
import app.core.AdSettings;
import ads.core.AdType;


import app.host.AdHost;

import app.session.AdSession;

import android.app.Activity;

import com.obvavo.ads.adTools.conf.PlacementInfo;

import app.common.AdContext;
import app.common.NullableResult;

import app.provider.AdManagerHolder;

import app.service.ServiceLocator;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardVideoAd extends AdBase implements AdHost {
    /**
     * Set true in the listener's onAdShown and false in its onAdClosed and onDestroy.
     */
    public final AtomicBoolean loading;

    public RewardVideoAd(Activity activity, AdContext adContext, AdSettings adSettings) {
        super(activity, adContext, adSettings, new AdSession());
        this.loading = new AtomicBoolean(false);
    }

    @Override
    public final AdSession getRewardSession() {
        // The cast relies on the AdSession that the constructor hands to super.
        return (AdSession) this.session;
    }

    @Override
    public final void showRewardVideo() {
        Activity activity = this.activity;
        NullableResult result = this.result;
        NullableResult available;
        // An empty result means no ad has loaded yet, so nothing is shown.
        if (!result.isPresent()) {
            available = NullableResult.empty();
        } else {
            FragmentComponent loaded = (FragmentComponent) result.value;
            // the loaded ad is only handed out while the activity is still alive
            available = NullableResult.ofNullable(activity.isDestroyed() || activity.isFinishing() ? null : loaded);
        }
        if (available.value != null) {
            BaseComponent baseComponent = (FragmentComponent) available.value;
            AdController adController = AdManagerHolder.getController();
            // The adMj flag, defaulting to false, goes to the controller with the reward type
            // before the component is attached.
            adController.applyTypeControl(baseComponent, this.config.get(Boolean.FALSE, "adMj"), AdType.REWARD_VIDEO_AD);
            RewardVideoListener rewardVideoListener = new RewardVideoListener(this);
            // The activity is set before attach, so attach sees the current activity.
            baseComponent.activity = activity;
            baseComponent.attach(new InstallerBridge(10, rewardVideoListener));
        }
    }

    @Override
    public final void loadRewardVideo() {
        // Returns early while a load is pending or its ad is not yet closed. In the listener, the
        // error callbacks and the close clear started.
        if (this.started.get()) {
            return;
        }
        RewardVideoListener rewardVideoListener = new RewardVideoListener(this);
        this.internalListener.value = rewardVideoListener;
        // internalListener was just set to a new object, so this check always passes.
        if (this.internalListener.value != null) {
            this.started.set(true);
            // A new reporter is built for each load. The listener's callbacks all call it, so it
            // must exist before any of them fire.
            PlacementInfo placementInfo = AdManagerHolder.getController().findPlacement(getPlacementId());
            this.reporter = new AdReporter(false, placementInfo);
            String adUnitId = ServiceLocator.getInstance().getAdUnitId(getPlacementId());
            SdkBridge.register(new ConfigListener(new InstallerBridge(3, new RewardVideoListener(this)), 1654979410, new AdRequest(adUnitId)));
        }
    }
}
