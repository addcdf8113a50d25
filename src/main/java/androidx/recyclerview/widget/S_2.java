package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bounds of a list's children along its orientation (a: 0 horizontal, else vertical): d() and
 * c() are the parent's start and end inside its padding, b(view) and a(view) a child's start and
 * end; b gives the children by index.
 */
public final class S_2 {
  public final int a;
  public final Children b;

  public S_2(int orientation, ViewGroup parent) {
    this.a = orientation;
    this.b = new Children(parent);
  }

  public int d() {
    ViewGroup parent = b.parent;
    return a == 0 ? parent.getPaddingLeft() : parent.getPaddingTop();
  }

  public int c() {
    ViewGroup parent = b.parent;
    return a == 0
        ? parent.getWidth() - parent.getPaddingRight()
        : parent.getHeight() - parent.getPaddingBottom();
  }

  public int b(View child) {
    return a == 0 ? child.getLeft() : child.getTop();
  }

  public int a(View child) {
    return a == 0 ? child.getRight() : child.getBottom();
  }

  /** The parent's children: u(index) is the child at that index. */
  public static final class Children {
    final ViewGroup parent;

    Children(ViewGroup parent) {
      this.parent = parent;
    }

    public View u(int index) {
      return parent.getChildAt(index);
    }
  }
}
