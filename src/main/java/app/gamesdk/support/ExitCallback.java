package app.gamesdk.support;

/** The user center's answer to exitGame: true when the player confirmed leaving. */
public interface ExitCallback {
  void onExit(boolean confirmed);
}
