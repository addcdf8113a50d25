package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The last known network state (MultiReceiver kind 2 updates it), and in primary what a
 * reconnect restarts.
 */
public final class ConnectivityMonitor {

  /** primary is the TargetTracker, secondary the lock that its requests are changed under. */
  public static final class Listener {
    public final Object primary;
    public final Object secondary;

    public Listener(Object tracker, Object lock) {
      this.primary = tracker;
      this.secondary = lock;
    }
  }

  public boolean connected;
  public final Listener primary;

  public ConnectivityMonitor(Context context, Listener listener) {
    this.primary = listener;
    this.connected = isConnected(context);
  }

  public static boolean isConnected(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
