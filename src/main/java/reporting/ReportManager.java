package reporting;

import java.util.HashMap;

/** Keeps the ad SDK's events that were not reported yet, the latest params per event name. */
public final class ReportManager {
  private static final ReportManager instance = new ReportManager();

  public final HashMap<String, HashMap> eventsHashMap = new HashMap<>();

  private ReportManager() {}

  public static ReportManager getInstance() {
    return instance;
  }
}
