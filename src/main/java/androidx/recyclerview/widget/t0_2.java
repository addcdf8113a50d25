package androidx.recyclerview.widget;

/** A full-span item of a span lookup: its position (a), gap direction (b) and unwanted-gap flag (d). */
public final class t0_2 {
  public int a;
  public int b;
  public boolean d;

  public t0_2(int position, int gapDir, boolean hasUnwantedGapAfter) {
    this.a = position;
    this.b = gapDir;
    this.d = hasUnwantedGapAfter;
  }
}
