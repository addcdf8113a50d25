package androidx.recyclerview.widget;

/** A full-span item of a span lookup: its position, gap direction and unwanted-gap flag. */
public final class FullSpanItem {
  public int position;
  public int gapDir;
  public boolean hasUnwantedGapAfter;

  public FullSpanItem(int position, int gapDir, boolean hasUnwantedGapAfter) {
    this.position = position;
    this.gapDir = gapDir;
    this.hasUnwantedGapAfter = hasUnwantedGapAfter;
  }
}
