package app.gamesdk.support;

/** Hears a connection's end: failed with its cause, or its callbacks cleared. */
public interface OnSignalListener {
  void onConnectFailed(Exception exception);

  void clearCallbacks();
}
