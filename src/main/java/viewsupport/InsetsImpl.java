package viewsupport;

import android.graphics.Rect;
import android.view.WindowInsets;

/** Reads a WindowInsets: whether it is consumed and its system window insets. */
public final class InsetsImpl {
  final WindowInsets insets;

  InsetsImpl(WindowInsets insets) {
    this.insets = insets;
  }

  public boolean isConsumed() {
    return insets.isConsumed();
  }

  public Rect getSystemWindowInsets() {
    return new Rect(
        insets.getSystemWindowInsetLeft(),
        insets.getSystemWindowInsetTop(),
        insets.getSystemWindowInsetRight(),
        insets.getSystemWindowInsetBottom());
  }
}
