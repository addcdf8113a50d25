package request;

import android.util.Log;

/**
 * One piece of work kept by a TargetTracker. begin() runs it; a run that throws leaves it
 * incomplete, so a reconnect (MultiReceiver kind 2) clears and begins it again.
 */
public final class Request {

  private final Runnable work;
  private boolean running;
  private boolean complete;

  public Request(Runnable work) {
    this.work = work;
  }

  public boolean isRunning() {
    return running;
  }

  public boolean isComplete() {
    return complete;
  }

  public void begin() {
    running = true;
    try {
      work.run();
      complete = true;
    } catch (RuntimeException e) {
      Log.w("Request", "request failed", e);
    } finally {
      running = false;
    }
  }

  public void clear() {
    running = false;
    complete = false;
  }
}
