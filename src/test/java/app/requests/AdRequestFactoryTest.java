/*
 * Pins the reuse order of requests made by AdRequestFactory. A released item goes back to the
 * request's own pool while that pool has room, and otherwise into a cache shared by requests made
 * with the same callback instance. acquire draws from the pool first, then from the shared cache,
 * and calls the callback only when both are empty; the maker lambda counts these calls.
 */
package app.requests;

import static org.junit.Assert.*;

import app.core.AdRequestImpl;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AdRequestFactoryTest {

  @Test
  public void requestsReuseTheirPoolThenTheSharedCacheOfTheirCallback() {
    List<Object> made = new ArrayList<>();
    AdCallback maker = () -> {
      Object item = new Object();
      made.add(item);
      return item;
    };
    AdRequestImpl first = AdRequestFactory.createRequest(1, maker);
    AdRequestImpl second = AdRequestFactory.createRequest(1, maker);
    AdRequestImpl other = AdRequestFactory.createRequest(1, () -> "other");
    Object a = first.acquire();
    Object b = first.acquire();
    assertEquals(2, made.size());
    assertTrue(first.release(a));
    assertTrue(first.release(b)); // its pool of one is full: to the shared cache
    // A request made with a different callback does not see that cache and gets its item from its
    // own callback.
    assertEquals("other", other.acquire());
    assertSame(b, second.acquire());
    assertSame(a, first.acquire());
    // Pool and cache are both empty now, so this acquire calls the maker, which makes the third
    // item.
    assertNotSame(a, second.acquire());
    assertEquals(3, made.size());
  }
}
