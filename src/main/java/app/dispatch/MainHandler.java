/*
 * A main-looper Handler that treats each message's obj as a Task and runs it, skipping messages
 * whose obj is null.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainHandler extends Handler {

  public MainHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    Task action = (Task) msg.obj;
    if (action != null) {
      action.run();
    }
  }
}
