package app.provider;

import ads.AdController;

/** Where the ads reach the one ad controller. */
public final class AdManagerHolder {
  public static AdController getController() {
    return AdController.Companion.getInstanceHolder();
  }
}
