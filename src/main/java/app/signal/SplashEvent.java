package app.signal;

/** A step of the splash, posted on the EventBus: CLOSED (16) when the splash ad has closed. */
public final class SplashEvent {
  public static final int CLOSED = 16;

  public final int code;

  public SplashEvent(int code) {
    this.code = code;
  }
}
