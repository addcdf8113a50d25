package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bounds of a list's children along its orientation (0 horizontal, else vertical): the
 * parent's start and end inside its padding, a child's start and end; children gives the children
 * by index.
 */
public final class BoundsCallback {
  public final int orientation;
  public final Children children;

  public BoundsCallback(int orientation, ViewGroup parent) {
    this.orientation = orientation;
    this.children = new Children(parent);
  }

  public int getParentStart() {
    ViewGroup parent = children.parent;
    return orientation == 0 ? parent.getPaddingLeft() : parent.getPaddingTop();
  }

  public int getParentEnd() {
    ViewGroup parent = children.parent;
    return orientation == 0
        ? parent.getWidth() - parent.getPaddingRight()
        : parent.getHeight() - parent.getPaddingBottom();
  }

  public int getChildStart(View child) {
    return orientation == 0 ? child.getLeft() : child.getTop();
  }

  public int getChildEnd(View child) {
    return orientation == 0 ? child.getRight() : child.getBottom();
  }

  /** The parent's children: getChildAt(index) is the child at that index. */
  public static final class Children {
    final ViewGroup parent;

    Children(ViewGroup parent) {
      this.parent = parent;
    }

    public View getChildAt(int index) {
      return parent.getChildAt(index);
    }
  }
}
