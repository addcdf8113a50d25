/*
 * A click handler whose tap starts the login again through the shared GameSdkHelper, carrying the
 * activity and its LoginRunnable.
 */
package listeners;

import android.view.View;

import app.gamesdk.support.GameSdkHelper;
import com.obvavo.cocosplayer.component.GameV2Activity;
import gameplay.LoginRunnable;

/** Kind 0 (retry): logs in again through the app's user center, with the same continuation. */
public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final GameV2Activity activity;
  public final LoginRunnable loginRunnable;

  public ActionClickListener(int kind, GameV2Activity activity, LoginRunnable loginRunnable) {
    this.kind = kind;
    this.activity = activity;
    this.loginRunnable = loginRunnable;
  }

  @Override
  public void onClick(View view) {
    // The shared instance performs the login. A fresh helper of kind 1, holding the activity and
    // runnable, is passed in as its listener.
    GameSdkHelper.instance.login(activity, new GameSdkHelper(1, activity, loginRunnable));
  }
}
