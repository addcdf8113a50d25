package listeners;

import android.view.View;

/** Cancel on the login-failed dialog. It is handed nothing to act on, so the click changes nothing. */
public final class DismissListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {}
}
