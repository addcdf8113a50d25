package tracking;

import android.util.Log;

import app.gamesdk.support.EventReporter;

/** The app's event tracker: every event goes to the log under the tag "Tracker". */
public class TrackerClient implements EventReporter {
  public static final String TAG = "Tracker";

  public void track(String event) {
    Log.i(TAG, event);
  }

  public void logEvent(String event, String data) {
    Log.i(TAG, event + " " + data);
  }

  @Override
  public boolean report(String eventName) {
    track(eventName);
    return true;
  }
}
