package report;

import app.gamesdk.support.EventReporter;

/** A condition on one event: markEscalated reports the event and is true when it went out. */
public class BaseCondition {
  public final EventReporter reporter;
  public final String eventName;

  public BaseCondition(EventReporter reporter, String eventName) {
    this.reporter = reporter;
    this.eventName = eventName;
  }

  public boolean markEscalated() {
    return reporter.report(eventName);
  }
}
