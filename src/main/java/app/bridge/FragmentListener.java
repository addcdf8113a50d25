package app.bridge;

/** A reward video load: the bridge's attach and message calls, forwarded to the listener's names. */
public interface FragmentListener {

  void onAdLoaded(FragmentComponent component);

  void onLoadError(Envelope envelope);

  default void onFragmentAttached(FragmentComponent component) {
    onAdLoaded(component);
  }

  default void onMessage2(Envelope envelope) {
    onLoadError(envelope);
  }
}
