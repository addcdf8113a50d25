/*
 * Wraps a platform WindowInsets in an InsetsImpl, so insets listeners can read it and hand back a
 * platform value. toWindowInsets returns the wrapped object itself.
 */
package viewsupport;

import android.view.View;
import android.view.WindowInsets;

/** A WindowInsets as the insets listeners take and give it. */
public final class WindowInsetsCompat {
  public final InsetsImpl mImpl;

  private WindowInsetsCompat(WindowInsets insets) {
    this.mImpl = new InsetsImpl(insets);
  }

  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
    return new WindowInsetsCompat(insets);
  }

  public WindowInsets toWindowInsets() {
    return mImpl.insets;
  }

  /**
   * The platform returns a replaced copy, and this method wraps it in a fresh wrapper, so the
   * current wrapper stays unchanged.
   */
  public WindowInsetsCompat replaceSystemWindowInsets(int left, int top, int right, int bottom) {
    return new WindowInsetsCompat(mImpl.insets.replaceSystemWindowInsets(left, top, right, bottom));
  }
}
