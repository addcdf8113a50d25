package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The last known network state (MultiReceiver kind 2 updates it), and in listener what a
 * reconnect restarts.
 */
public final class ConnectivityMonitor {

  /** tracker is the TargetTracker, lock what its requests are changed under. */
  public static final class Listener {
    public final Object tracker;
    public final Object lock;

    public Listener(Object tracker, Object lock) {
      this.tracker = tracker;
      this.lock = lock;
    }
  }

  public boolean connected;
  public final Listener listener;

  public ConnectivityMonitor(Context context, Listener listener) {
    this.listener = listener;
    this.connected = isConnected(context);
  }

  public static boolean isConnected(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
