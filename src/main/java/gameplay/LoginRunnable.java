package gameplay;

import android.widget.Toast;

import com.obvavo.ads.R;
import com.obvavo.cocosplayer.component.GameV2Activity;

/**
 * The game's side of a login. Kind 0 is the game's continuation: the player is signed in. Kind 4
 * tells the player so with a short toast.
 */
public final class LoginRunnable implements Runnable {
  public final GameV2Activity activity;
  public final int kind;

  public LoginRunnable(GameV2Activity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 4) {
      Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
    } else {
      activity.loggedIn = true;
    }
  }
}
