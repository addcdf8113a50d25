/*
 * A callback that puts a fetched document into the agreement screen's document view and makes that
 * view visible; the stored kind is not read by accept.
 */
package tasks;

import android.view.View;

import app.function.Callback;
import com.obvavo.core.component.AgreementAuthActivity;

/** Kind 2: the fetched agreement document is shown on the agreement screen. */
public final class ActivityTask implements Callback {
  public final AgreementAuthActivity activity;
  public final int kind;

  public ActivityTask(AgreementAuthActivity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void accept(Object document) {
    // The document must be a CharSequence, or this cast throws a ClassCastException.
    activity.documentView.setText((CharSequence) document);
    activity.documentView.setVisibility(View.VISIBLE);
  }
}
