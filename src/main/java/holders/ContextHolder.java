/*
 * Pairs a Context with an int mode, both fixed at construction.
 */
package holders;

import android.content.Context;

public final class ContextHolder {

  public final Context context;
  public final int mode;

  public ContextHolder(Context context, int mode) {
    this.context = context;
    this.mode = mode;
  }
}
