package app.listener;

import app.common.NullableResult;
import app.core.AdInstance;

import java.lang.ref.WeakReference;

/** An ad's bridge listener: the ad, held weakly, and the holder of the listener it tells. */
public abstract class BaseAdListener {
  public final WeakReference<AdInstance> ref;
  public final NullableResult holder;

  protected BaseAdListener(AdInstance ad, NullableResult holder) {
    this.ref = new WeakReference<>(ad);
    this.holder = holder;
  }
}
