package ads.login;

import app.gamesdk.support.GameSdkHelper;
import app.gamesdk.support.LoginListener;
import com.obvavo.cocosplayer.component.GameV2Activity;
import loading.LoginError;

/** A refused login shows the login-failed dialog through the target helper, with the SDK's code. */
public final class LoginFailureCallback implements LoginListener {
  public final GameV2Activity activity;
  public final GameSdkHelper target;

  public LoginFailureCallback(GameV2Activity activity, GameSdkHelper target) {
    this.activity = activity;
    this.target = target;
  }

  @Override
  public void onLoginFailed(int code, String message) {
    target.showLoginFailed(new LoginError(message, code));
  }
}
