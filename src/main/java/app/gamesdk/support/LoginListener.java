package app.gamesdk.support;

/** Hears a login that the sign-in SDK refused, with its code and message. */
public interface LoginListener {
  void onLoginFailed(int code, String message);
}
