/*
 * Gives a view a tooltip that shows as a short toast on a long click or a hover enter, and cancels
 * it on a hover exit. Every Tooltip shares the static active field, and show dismisses the current
 * tooltip first, so only one tooltip toast stays up at a time. A hover enter sets this tooltip as
 * pending, and show clears pending again once its own tooltip shows.
 */
package tooltip;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * A view's tooltip before API 26: a long click or a hover shows the text; pending is the tooltip
 * waiting to show, active the one showing.
 */
public final class Tooltip implements View.OnLongClickListener, View.OnHoverListener {
  public static Tooltip pending;
  public static Tooltip active;

  public final View anchor;
  private final CharSequence text;
  private Toast toast;

  public Tooltip(View anchor, CharSequence text) {
    this.anchor = anchor;
    this.text = text;
    // These calls replace any long-click and hover listeners the anchor already had.
    anchor.setOnLongClickListener(this);
    anchor.setOnHoverListener(this);
  }

  public static void setPending(Tooltip tooltip) {
    pending = tooltip;
  }

  @Override
  public boolean onLongClick(View view) {
    show();
    return true;
  }

  @Override
  public boolean onHover(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
      setPending(this);
      show();
    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT && active == this) {
      dismiss();
    }
    // Returning false leaves hover events unconsumed, so the view's own handling still runs.
    return false;
  }

  private void show() {
    if (active != null) {
      active.dismiss();
    }
    if (pending == this) {
      setPending(null);
    }
    toast = Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT);
    toast.show();
    active = this;
  }

  public void dismiss() {
    if (toast != null) {
      toast.cancel();
    }
    if (active == this) {
      active = null;
    }
  }
}
