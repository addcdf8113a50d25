/*
 * Checks that EscalationRecorder reports an event name through EventReporter at most once within
 * its window. The escalation is kept in a store shared by recorders, so a second recorder for the
 * same name returns true without reporting. A refused report leaves nothing recorded, so the next
 * call reports again.
 */
package app.gamesdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each event escalates once within its window, remembered in the "obvavoConf" store. */
@RunWith(RobolectricTestRunner.class)
public class EscalationRecorderTest {
  private final List<String> reported = new ArrayList<>();

  @Test
  public void escalatesOnceWithinTheWindowAcrossRecorders() {
    // The lambda appends the name and returns add's result, true, so every report counts as
    // accepted.
    EventReporter reporter = name -> reported.add(name);
    assertTrue(new EscalationRecorder(reporter, "crash", 60_000).markEscalated());
    assertTrue(new EscalationRecorder(reporter, "crash", 60_000).markEscalated());
    assertTrue(new EscalationRecorder(reporter, "anr", 60_000).markEscalated());
    // With a zero window, markEscalated still returns true, yet "late" is never reported.
    assertTrue(new EscalationRecorder(reporter, "late", 0).markEscalated());
    assertEquals(List.of("crash", "anr"), reported);
  }

  @Test
  public void refusedReportIsNotRecordedAndTriesAgain() {
    List<Boolean> answers = new ArrayList<>(List.of(false, true));
    // The reporter's answer is add's true joined with the next queued answer, false then true, so
    // the first report is refused and the second is accepted.
    EscalationRecorder recorder = new EscalationRecorder(name -> reported.add(name) && answers.remove(0), "oom", 60_000);
    assertFalse(recorder.markEscalated());
    assertTrue(recorder.markEscalated());
    // After the accepted report, a third call returns true without reporting again.
    assertTrue(recorder.markEscalated());
    assertEquals(List.of("oom", "oom"), reported);
  }
}
