package app.bridge;

/**
 * The lifecycle codes of a shown ad, as DispatchFunction calls them, forwarded to the ad
 * listener's own names: resume is shown, create is clicked, message is a show error, pause is
 * closed.
 */
public interface BasicLifecycle {

  void onAdShown();

  void onAdClicked();

  void onShowError(Envelope envelope);

  void onAdClosed();

  void onDestroy();

  default void onResume() {
    onAdShown();
  }

  default void onCreate() {
    onAdClicked();
  }

  default void onMessage(Envelope envelope) {
    onShowError(envelope);
  }

  default void onPause() {
    onAdClosed();
  }
}
