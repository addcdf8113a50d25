/*
 * Tests SynchronizedObjectPool and LogWriter. The pool hands back objects most recent first,
 * refuses a release when full and throws on releasing an object it already holds. LogWriter with
 * no target logs each complete line under the FragmentManager tag and holds an unfinished line
 * until flush; given an Appendable, it forwards exactly the characters written.
 */
package support.pool;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PoolsAndLogWriterTest {

  @Test
  public void poolGivesBackTheLastReleasedAndRefusesWhenFullOrTwice() {
    ObjectPool pool = new SynchronizedObjectPool(2);
    Object a = new Object();
    Object b = new Object();
    assertTrue(pool.release(a));
    assertTrue(pool.release(b));
    // The pool's size is 2, so a third release is refused.
    assertFalse(pool.release(new Object()));
    // Releasing an object already in the pool throws.
    assertThrows(IllegalStateException.class, () -> pool.release(a));
    assertSame(b, pool.acquire());
    assertSame(a, pool.acquire());
    // Acquire returns b, then a, then null once the pool is empty.
    assertNull(pool.acquire());
  }

  @Test
  public void logModeLogsEachLineOnceAndAppendableModeForwardsTheRange() throws Exception {
    ShadowLog.clear();
    LogWriter log = new LogWriter();
    log.write("a\n\nb");
    List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("FragmentManager");
    // Of "a\n\nb", only "a" is logged at once: the empty line is not logged and "b" has no line
    // end yet.
    assertEquals(1, lines.size());
    assertEquals("a", lines.get(0).msg);
    log.flush();
    // flush sends the held "b" as the second entry.
    assertEquals("b", ShadowLog.getLogsForTag("FragmentManager").get(1).msg);

    StringBuilder target = new StringBuilder();
    LogWriter forward = new LogWriter(target);
    // Offset 2 with length 5 forwards only "hello".
    forward.write("xxhello!".toCharArray(), 2, 5);
    forward.write('!');
    forward.write(" ok");
    assertEquals("hello! ok", target.toString());
  }
}
