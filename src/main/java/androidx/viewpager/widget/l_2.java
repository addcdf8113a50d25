package androidx.viewpager.widget;

import android.content.Context;
import android.widget.FrameLayout;

import app.gamesdk.support.GameSdkHelper;
import viewsupport.ViewSupport;

/** A pager container: every child gets the container's window insets (GameSdkHelper kind 25). */
public class l_2 extends FrameLayout {
  public l_2(Context context) {
    super(context);
    ViewSupport.setOnApplyWindowInsetsListener(this, new GameSdkHelper(this));
  }
}
