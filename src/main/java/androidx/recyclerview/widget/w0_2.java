package androidx.recyclerview.widget;

/**
 * Bound flags: a holds the wanted relations, b..e the parent's start and end and the child's start
 * and end. Each group of three bits (greater, equal, less) is for one comparison: child start with
 * parent start (bits 0-2), child start with parent end (4-6), child end with parent start (8-10),
 * child end with parent end (12-14). a() is true when every group that has bits set matches.
 */
public final class w0_2 {
  public int a;
  public int b;
  public int c;
  public int d;
  public int e;

  private static int compare(int x, int y) {
    if (x > y) {
      return 1;
    }
    return x == y ? 2 : 4;
  }

  public boolean a() {
    int[] shifts = {0, 4, 8, 12};
    int[] children = {d, d, e, e};
    int[] parents = {b, c, b, c};
    for (int i = 0; i < 4; i++) {
      int group = 7 << shifts[i];
      if ((a & group) != 0 && (a & (compare(children[i], parents[i]) << shifts[i])) == 0) {
        return false;
      }
    }
    return true;
  }
}
