/*
 * Captures the main looper's thread and a MainHandler on it on first use, plus a shared counter
 * for message what values.
 */
package app.dispatch;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class MainThread {

  public static final Thread mainThread;
  public static final MainHandler mainHandler;
  public static final AtomicInteger sequence;

  static {
    sequence = new AtomicInteger(0);
    Looper mainLooper = Looper.getMainLooper();
    mainThread = mainLooper.getThread();
    mainHandler = new MainHandler(mainLooper);
  }
}
