package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside this process. Receivers are kept by receiver (mReceivers) and by action
 * (mActions); both maps are changed only under the mReceivers lock. A broadcast is delivered on
 * the main thread, and skips a record that went dead after it was sent.
 */
public final class LocalBroadcastManager {

  private static LocalBroadcastManager instance;

  public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
  public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();

  private final Context appContext;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private LocalBroadcastManager(Context context) {
    this.appContext = context;
  }

  public static synchronized LocalBroadcastManager getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcastManager(context.getApplicationContext());
    }
    return instance;
  }

  public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    synchronized (mReceivers) {
      ReceiverRecord record = new ReceiverRecord(filter, receiver);
      mReceivers.computeIfAbsent(receiver, r -> new ArrayList<>(1)).add(record);
      for (int i = 0; i < filter.countActions(); i++) {
        mActions.computeIfAbsent(filter.getAction(i), a -> new ArrayList<>(1)).add(record);
      }
    }
  }

  /** Returns whether any receiver matched the intent. */
  public boolean sendBroadcast(Intent intent) {
    ArrayList<ReceiverRecord> matched = new ArrayList<>();
    synchronized (mReceivers) {
      ArrayList<ReceiverRecord> records = mActions.get(intent.getAction());
      if (records == null) {
        return false;
      }
      for (ReceiverRecord record : records) {
        if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(
                appContext.getContentResolver()), intent.getScheme(), intent.getData(),
            intent.getCategories(), "LocalBroadcastManager") >= 0) {
          matched.add(record);
        }
      }
    }
    if (matched.isEmpty()) {
      return false;
    }
    mainHandler.post(() -> {
      for (ReceiverRecord record : matched) {
        if (!record.dead) {
          record.receiver.onReceive(appContext, intent);
        }
      }
    });
    return true;
  }
}
