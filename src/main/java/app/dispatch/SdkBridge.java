/*
 * Holds shared SDK startup state: state 2 means ready with service set, and 3 means failed. call
 * forwards an operation to the service only when ready. register answers a listener at once when
 * state is 2. In any other state, including 3, it queues the listener and schedules a check 5000
 * ms later that reports the state then in force.
 */
package app.dispatch;

import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

import sdk.SdkService;

public abstract class SdkBridge {

  public static Object call(int op, Object... args) {
    // op and args are packed into a two-element array, so args reaches the service as one nested
    // Object[].
    if (state != 2) throw new RuntimeException("sdk is not inited");
    Object[] params = new Object[] {op, args};
    return service.apply(params);
  }

  public static void register(ConfigListener listener) {
    synchronized (lock) {
      switch (state) {
        case 2:
          {
            PendingAction action = new PendingAction(listener, 0);
            Thread current = Thread.currentThread();
            if (current == MainThread.mainThread) {
              action.run();
            } else {
              Message msg = Message.obtain();
              msg.what = MainThread.sequence.incrementAndGet();
              msg.obj = action;
              MainThread.mainHandler.sendMessage(msg);
            }
            break;
          }
        default:
          {
            pending.add(listener);
            PendingAction action = new PendingAction(listener, 1);
            MainThread.mainHandler.sendMessageDelayed(
                MainThread.mainHandler.obtainMessage(
                    MainThread.sequence.incrementAndGet(), action),
                5000);
          }
      }
    }
  }

  public static final Object lock;
  public static final CopyOnWriteArrayList pending;
  public static volatile SdkService service;
  public static volatile int state;

  static {
    lock = new Object();
    pending = new CopyOnWriteArrayList<>();
  }
}
