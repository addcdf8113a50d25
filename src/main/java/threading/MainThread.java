package threading;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread through one shared handler, made on first use. */
public final class MainThread {
  public static Handler mainHandler;

  private MainThread() {}

  public static void post(Runnable runnable) {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    mainHandler.post(runnable);
  }
}
