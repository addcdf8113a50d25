package app.bridge;

/** A splash load: the bridge's attach and message calls, forwarded to the listener's own names. */
public interface ServiceListener {

  void onSplashLoaded(ServiceComponent component);

  void onLoadError(Envelope envelope);

  default void onServiceAttached(ServiceComponent component) {
    onSplashLoaded(component);
  }

  default void onMessage3(Envelope envelope) {
    onLoadError(envelope);
  }
}
