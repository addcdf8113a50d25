package tracking;

/** Hands out the one TrackerClient. */
public final class Tracker {
  private static final TrackerClient client = new TrackerClient();

  private Tracker() {}

  public static TrackerClient getInstance() {
    return client;
  }
}
