package clicks;

import android.view.View;

import app.dispatch.InstallerBridge;

/** Kind 1: closes the dialog its holder shows, then hands the click on. */
public final class DelegatingClickListener implements View.OnClickListener {
  public final int kind;
  public final InstallerBridge dialogHolder;
  public final View.OnClickListener delegate;

  public DelegatingClickListener(int kind, InstallerBridge dialogHolder, View.OnClickListener delegate) {
    this.kind = kind;
    this.dialogHolder = dialogHolder;
    this.delegate = delegate;
  }

  @Override
  public void onClick(View view) {
    dialogHolder.finish();
    delegate.onClick(view);
  }
}
