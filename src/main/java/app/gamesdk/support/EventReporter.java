package app.gamesdk.support;

/** Reports one event by name; true when it was reported. */
public interface EventReporter {
  boolean report(String eventName);
}
