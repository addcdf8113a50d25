package androidx.recyclerview.widget;

/**
 * Bound flags: flags holds the wanted relations, the other fields the parent's start and end and
 * the child's start and end. Each group of three bits (greater, equal, less) is for one comparison:
 * child start with parent start (bits 0-2), child start with parent end (4-6), child end with
 * parent start (8-10), child end with parent end (12-14). boundsMatch() is true when every group
 * that has bits set matches.
 */
public final class BoundFlags {
  public int flags;
  public int parentStart;
  public int parentEnd;
  public int childStart;
  public int childEnd;

  private static int compare(int x, int y) {
    if (x > y) {
      return 1;
    }
    return x == y ? 2 : 4;
  }

  public boolean boundsMatch() {
    int[] shifts = {0, 4, 8, 12};
    int[] children = {childStart, childStart, childEnd, childEnd};
    int[] parents = {parentStart, parentEnd, parentStart, parentEnd};
    for (int i = 0; i < 4; i++) {
      int group = 7 << shifts[i];
      if ((flags & group) != 0 && (flags & (compare(children[i], parents[i]) << shifts[i])) == 0) {
        return false;
      }
    }
    return true;
  }
}
