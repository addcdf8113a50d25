package ads.user;

import app.gamesdk.support.BooleanCallback;
import app.gamesdk.support.LoginListener;

/** A login asked of the user center: who hears it succeed, and who hears it refused. */
public final class UserCenterRequest {
  public final BooleanCallback callback;
  public final LoginListener listener;

  public UserCenterRequest(BooleanCallback callback, LoginListener listener) {
    this.callback = callback;
    this.listener = listener;
  }
}
