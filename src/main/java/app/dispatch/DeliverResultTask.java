/*
 * Publishes the outcome of SDK startup on the main thread: under SdkBridge.lock it records the
 * result, tells every pending listener, then empties the list.
 */
package app.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

import sdk.SdkService;

/** Used as the message object for delivering results on the main thread. */
public final class DeliverResultTask implements Task {

  @Override
  public void run() {
    final boolean success = (boolean) args[0];
    synchronized (SdkBridge.lock) {
      if (success) {
        SdkBridge.service = (SdkService) dispatcher.target;
        // State is set before the listeners run, so a listener told true can use SdkBridge.call
        // without getting the not-inited exception.
        SdkBridge.state = 2;
      } else {
        SdkBridge.state = 3;
      }

      for (ResultListener listener : (CopyOnWriteArrayList<ResultListener>) SdkBridge.pending) {
        listener.onResult(success);
      }
      SdkBridge.pending.clear();
    }
  }

  // =========== object fields =======================

  public final DispatchFunction dispatcher;
  public final Object[] args;

  public DeliverResultTask(DispatchFunction dispatcher, Object[] args) {
    this.dispatcher = dispatcher;
    this.args = args;
  }
}
