package app.bridge;

/** A reward ad's lifecycle: stop is the reward. */
public interface FullLifecycle extends BasicLifecycle {

  void onRewarded();

  default void onStop() {
    onRewarded();
  }
}
