package pooling;

import java.util.ArrayList;

/** One key's entry in a grouped linked map: its values, linked in a ring (a new one to itself). */
public final class LinkedEntry {
  public final CacheKey key;
  public ArrayList values;
  public LinkedEntry prev;
  public LinkedEntry next;

  public LinkedEntry(CacheKey key) {
    this.key = key;
    this.prev = this;
    this.next = this;
  }
}
