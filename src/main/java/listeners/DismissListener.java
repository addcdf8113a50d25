package listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Cancel on the login-failed dialog: the player leaves, so the activity behind it finishes. */
public final class DismissListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    Context context = view.getContext();
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}
