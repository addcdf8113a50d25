package app.bridge;

import android.view.View;

/** Gets the ad's view with the shown code instead of onResume. */
public interface ViewCallbacks extends BasicLifecycle {

  default void onViewReady(View view) {
    onResume();
  }
}
