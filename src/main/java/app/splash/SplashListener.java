/*
 * Receives the SDK splash callbacks for one SplashAd and maps each to the ad's reporter, a step or
 * error callback on the held app callback, and an AdEventDispatcher event. Every callback except
 * onSplashLoaded clears started, so loadSplash can run again. All callbacks do nothing once
 * ref.get() returns null.
 */
package app.splash;

import app.signal.SplashEvent;

import app.core.AdInstance;

import app.events.AdEventDispatcher;

import app.listener.BaseAdListener;

import app.task.SplashTask;

import app.bridge.BasicLifecycle;
import app.bridge.Envelope;
import app.bridge.ServiceComponent;
import app.bridge.ServiceListener;

import app.common.EventBus;
import app.common.NullableResult;


public final class SplashListener extends BaseAdListener implements ServiceListener, BasicLifecycle {
    public SplashListener(AdInstance adInstance, NullableResult nullableResult) {
        super(adInstance, nullableResult);
    }

    @Override
    public final void onAdClosed() {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            splashAd.started.set(false);
            // Only close posts a SplashEvent on the EventBus, and it does so before the app
            // callback finishes the activity.
            EventBus.post(new SplashEvent(SplashEvent.CLOSED));
            // Mode 2 reaches the default branch of SplashStepCallback, which marks no splash as
            // showing and finishes the activity. Click uses 1 and shown uses 0.
            this.holder.ifPresent(new SplashStepCallback(splashAd, 2));
            AdEventDispatcher.dispatch(AdEventDispatcher.CLOSED, splashAd, splashAd.result);
        }
    }

    @Override
    public final void onShowError(Envelope envelope) {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            splashAd.reporter.reportShow(envelope);
            splashAd.started.set(false);
            this.holder.ifPresent(new SplashErrorCallback(splashAd, envelope, 0));
            AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, splashAd, splashAd.result);
        }
    }

    @Override
    public final void onLoadError(Envelope envelope) {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            splashAd.reporter.reportLoad(envelope);
            splashAd.started.set(false);
            this.holder.ifPresent(new SplashErrorCallback(splashAd, envelope, 1));
            AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, splashAd, splashAd.result);
        }
    }

    @Override
    public final void onAdClicked() {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            splashAd.reporter.recordClick();
            // started is cleared on a click as well, not only on close.
            splashAd.started.set(false);
            this.holder.ifPresent(new SplashStepCallback(splashAd, 1));
            AdEventDispatcher.dispatch(AdEventDispatcher.CLICKED, splashAd, splashAd.result);
        }
    }

    @Override
    public final void onAdShown() {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            splashAd.reporter.reportShowEmpty(splashAd.scale);
            splashAd.started.set(false);
            this.holder.ifPresent(new SplashStepCallback(splashAd, 0));
            AdEventDispatcher.dispatch(AdEventDispatcher.SHOWN, splashAd, splashAd.result);
        }
    }

    @Override
    public final void onSplashLoaded(ServiceComponent serviceComponent) {
        // The loaded component goes to SplashTask mode 7 only while the ad is still reachable;
        // nothing is reported or dispatched here.
        NullableResult.ofNullable((SplashAd) this.ref.get()).ifPresent(new SplashTask(7, this, serviceComponent));
    }

    @Override
    public final void onDestroy() {
        SplashAd splashAd = (SplashAd) this.ref.get();
        if (splashAd != null) {
            // The close report uses the scale held on the ad, and then started is cleared.
            splashAd.reporter.reportClose(splashAd.scale);
            splashAd.started.set(false);
        }
    }
}
