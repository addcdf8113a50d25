package ads.user;

import app.gamesdk.support.ExitCallback;

/** An exit asked of the user center, with who hears the answer. */
public final class UserCenterCallback {
  public final ExitCallback exitCallback;

  public UserCenterCallback(ExitCallback exitCallback) {
    this.exitCallback = exitCallback;
  }
}
