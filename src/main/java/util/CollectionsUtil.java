/*
 * Copies a collection into a new ArrayList in iteration order; a null collection throws a
 * NullPointerException.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionsUtil {

  private CollectionsUtil() {}

  public static <T> ArrayList<T> copyToArrayList(Collection<T> items) {
    return new ArrayList<>(items);
  }
}
