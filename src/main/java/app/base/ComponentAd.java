package app.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.AdController;
import ads.AdHolder;

import app.bridge.BaseComponent;
import app.common.AdContext;
import app.common.NullableResult;
import app.core.AdInstance;
import app.dispatch.InstallerBridge;
import app.host.AdApi;
import app.listener.ComponentShowListener;
import app.provider.AdManagerHolder;
import app.report.AdReporter;
import app.session.AdSession;

import ui.ViewUtils;

/**
 * An ad of the app's own formats (banners, interstitials, native and express ads, self-render,
 * float icons): its loader asks the SDK bridge for one component of the ad's module, and a show
 * puts the component on the activity, its view in the ad's container.
 */
public abstract class ComponentAd extends AdBase implements AdApi {
  /** The SDK's modules: banners, interstitials, and native ads (a list or an express host). */
  public static final int BANNER_MODULE = 38739983;
  public static final int INTERSTITIAL_MODULE = 1779290127;
  public static final int NATIVE_MODULE = -354721222;
  /** The SDK module the ad is loaded from, and the bridge kind its reply comes back through. */
  public final int moduleCode;
  public final int bridgeKind;
  /** Loads the ad and hears the reply; express ads are linked to theirs by the adapter. */
  public final AdComponentLoader loader = new AdComponentLoader();
  /** The loaded component. */
  public final NullableResult component = NullableResult.empty();
  /** The ad's view while it shows. */
  public View shownView;

  protected ComponentAd(Activity activity, AdContext config, AdInstance holder, AdSession session,
      int moduleCode, int bridgeKind) {
    super(activity, config, holder, session);
    this.moduleCode = moduleCode;
    this.bridgeKind = bridgeKind;
  }

  @Override
  public AdSession getSession() {
    return (AdSession) session;
  }

  /** Does nothing while a load or show is under way. */
  @Override
  public void loadAd() {
    if (started.get()) {
      return;
    }
    started.set(true);
    reporter = new AdReporter(false, AdManagerHolder.getController().findPlacement(getPlacementId()));
    loader.load();
  }

  /** Shows the loaded component while the activity lives, with the controls of its format. */
  @Override
  public void showAd() {
    BaseComponent loaded = (BaseComponent) component.value;
    if (loaded == null || activity.isDestroyed() || activity.isFinishing()) {
      return;
    }
    AdController controller = AdManagerHolder.getController();
    controller.applyTypeControl(loaded, config.get(Boolean.FALSE, "adMj"), getAdType());
    loaded.activity = activity;
    loaded.attach(new InstallerBridge(9, new ComponentShowListener(this)));
  }

  /** Where the ad's view shows: the holder's container, else the activity's content. */
  public ViewGroup container() {
    ViewGroup container = adInstance instanceof AdHolder ? ((AdHolder) adInstance).getContainer() : null;
    return container != null ? container : ViewUtils.findViewGroup(activity, 3);
  }

  public void showView(View view) {
    ViewGroup container = container();
    if (view != null && container != null) {
      shownView = view;
      container.addView(view);
    }
  }

  public void removeView() {
    View view = shownView;
    shownView = null;
    if (view != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }
}
