package androidx.viewpager.widget;

import android.content.Context;
import android.widget.FrameLayout;

import app.gamesdk.support.GameSdkHelper;
import viewsupport.ViewSupport;

/** A pager container: every child gets the container's window insets (GameSdkHelper kind 25). */
public class InsetsDispatchingLayout extends FrameLayout {
  public InsetsDispatchingLayout(Context context) {
    super(context);
    ViewSupport.setOnApplyWindowInsetsListener(this, new GameSdkHelper(this));
  }
}
