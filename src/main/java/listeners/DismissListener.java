package listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Cancel on the login-failed dialog: the player gives up the login, so the game screen closes. */
public final class DismissListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    Context context = view.getContext();
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}
