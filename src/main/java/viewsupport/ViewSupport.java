package viewsupport;

import android.view.View;

import java.util.WeakHashMap;

/** Hooks views up to InsetsListeners. */
public final class ViewSupport {
  /** Per-view state kept while the view lives. */
  public static final WeakHashMap viewStates = new WeakHashMap();

  private ViewSupport() {}

  /** The view's window insets go through the listener from now on. */
  public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
    view.setOnApplyWindowInsetsListener(
        (target, insets) ->
            listener
                .applyWindowInsets(target, WindowInsetsCompat.toWindowInsetsCompat(insets, target))
                .toWindowInsets());
  }
}
