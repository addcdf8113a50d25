/*
 * Relays a shown ComponentAd's lifecycle to the ad and its listeners. Every callback first
 * resolves the weakly held ad and does nothing once it has been collected. It then updates the
 * ad's flags and view, reports through the ad's reporter, hands a callback to the session's
 * listener holder, and dispatches the matching AdEventDispatcher event.
 */
package app.listener;

import android.view.View;

import app.base.ComponentAd;
import app.bridge.Envelope;
import app.bridge.ViewCallbacks;
import app.callback.AdActionCallback;
import app.callback.RewardErrorCallback;
import app.events.AdEventDispatcher;

/** Hears a shown ComponentAd's lifecycle (bridge kind 9): its view is put in the ad's container. */
public final class ComponentShowListener extends BaseAdListener implements ViewCallbacks {
  public ComponentShowListener(ComponentAd ad) {
    // The session's holder object is kept, not its current value, so a listener stored in it later
    // is still reached.
    super(ad, ad.getSession().listenerHolder);
  }

  private ComponentAd ad() {
    return (ComponentAd) ref.get();
  }

  @Override
  public void onViewReady(View view) {
    ComponentAd ad = ad();
    if (ad != null) {
      ad.showView(view);
      // Placing the view counts as the show, so the show's reporting and notifications run right
      // after it.
      onAdShown();
    }
  }

  @Override
  public void onAdShown() {
    ComponentAd ad = ad();
    if (ad != null) {
      ad.reporter.reportShowEmpty(ad.scale);
      ad.ready = false;
      holder.ifPresent(new AdActionCallback(ad, 3));
      AdEventDispatcher.dispatch(AdEventDispatcher.SHOWN, ad, ad.component);
    }
  }

  @Override
  public void onAdClicked() {
    ComponentAd ad = ad();
    if (ad != null) {
      ad.reporter.recordClick();
      holder.ifPresent(new AdActionCallback(ad, 0));
      AdEventDispatcher.dispatch(AdEventDispatcher.CLICKED, ad, ad.component);
    }
  }

  @Override
  public void onShowError(Envelope envelope) {
    ComponentAd ad = ad();
    if (ad != null) {
      ad.reporter.reportShow(envelope);
      ad.ready = false;
      // Unlike onAdClosed, the error path also clears ready; both reset started and remove the
      // view.
      ad.started.set(false);
      ad.removeView();
      holder.ifPresent(new RewardErrorCallback(ad, envelope, 1));
      AdEventDispatcher.dispatch(AdEventDispatcher.ERROR, ad, ad.component);
    }
  }

  @Override
  public void onAdClosed() {
    ComponentAd ad = ad();
    if (ad != null) {
      ad.started.set(false);
      ad.removeView();
      holder.ifPresent(new AdActionCallback(ad, 1));
      AdEventDispatcher.dispatch(AdEventDispatcher.CLOSED, ad, ad.component);
    }
  }

  @Override
  public void onDestroy() {
    // Only reports the close; view removal and notifications happen in onAdClosed.
    ComponentAd ad = ad();
    if (ad != null) {
      ad.reporter.reportClose(ad.scale);
    }
  }
}
