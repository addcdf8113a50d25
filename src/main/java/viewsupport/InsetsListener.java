package viewsupport;

import android.view.View;

/** Applies window insets to a view and answers the insets left over. */
public interface InsetsListener {
  WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets);
}
