package app.bridge;

import android.app.Activity;

import app.dispatch.DispatchFunction;
import app.dispatch.InstallerBridge;

import java.util.function.Function;

/**
 * A loaded ad. dispatcher wraps the SDK's ad item (a Function); the ad is shown on activity and
 * its lifecycle codes reach the listener bridge handed to attach.
 */
public abstract class BaseComponent {

  /** Codes the app asks of an ad item: show it, and its price. */
  public static final int SHOW = 3529469;
  public static final int PRICE = 106934601;

  public InstallerBridge dispatcher;
  public Activity activity;

  /** Shows the ad on activity. A kind 2 DispatchFunction forwards its lifecycle codes to listener. */
  public void attach(InstallerBridge listener) {
    dispatcher.invoke(SHOW, activity, new DispatchFunction(2, listener));
  }

  /** The ad's price, as the item answers it. */
  public double getScale() {
    return (double) ((Function) dispatcher.target).apply(new Object[] {PRICE});
  }

  /** Sets one of the ad's options (the ad controller's codes): the item is handed {code, value}. */
  public void setOption(int code, Object value) {
    dispatcher.invoke(code, value);
  }
}
