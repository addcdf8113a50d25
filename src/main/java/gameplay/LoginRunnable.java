package gameplay;

import com.obvavo.cocosplayer.component.GameV2Activity;

/** The game's side of a login: the player is signed in, so the game goes on. */
public final class LoginRunnable implements Runnable {
  public final GameV2Activity activity;
  public final int kind;

  public LoginRunnable(GameV2Activity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void run() {
    activity.loggedIn = true;
  }
}
