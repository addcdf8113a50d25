/*
 * A main-thread task for one ConfigListener. Mode 0 reports success outright. Other modes run
 * after the registration delay and report the current state only if the listener is still pending,
 * so it is not answered twice.
 */
package app.dispatch;

public final class PendingAction implements Task {

  public PendingAction(ConfigListener listener, int mode) {
    this.mode = mode;
    this.listener = listener;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        listener.onResult(true);
        break;
      default:
        synchronized (SdkBridge.lock) {
          if (SdkBridge.pending.remove(listener)) {
            listener.onResult(SdkBridge.state == 2);
          }
        }
        break;
    }
  }

  // =================== object fields ================

  public final int mode;
  public final ConfigListener listener;
}
