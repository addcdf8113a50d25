/*
 * Tests MultiReceiver's three modes, chosen by the int passed to its constructor. Mode 0 takes a
 * permission result from LocalBroadcastManager, unregisters after one real result, then starts a
 * download or shows a failure toast. Mode 1 polls a StateHolder and signals only when the state
 * changes. Mode 2 feeds network changes to a ConnectivityMonitor, which reruns unfinished requests
 * or queues them while the tracker is paused. Robolectric's main looper delivers the local
 * broadcasts, so each send is followed by an idle.
 */
package receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import broadcast.LocalBroadcastManager;
import common.DownloadHandler;
import common.DownloadParams;
import connectivity.ConnectivityMonitor;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import request.Request;
import state.StateHolder;
import tracker.TargetTracker;

@RunWith(RobolectricTestRunner.class)
public class MultiReceiverTest {

  /**
   * The grant result says 0 (granted) even in the denied case, so the outcome follows the
   * permission the app actually holds, not this extra.
   */
  private static Intent permissionResult() {
    return new Intent("result")
        .putExtra("request_code", 3000101)
        .putExtra("permissions", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .putExtra("grantResults", new int[] {0});
  }

  @Test
  public void permissionResultUnregistersOnceThenDownloadsOrToasts() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LocalBroadcastManager bm = LocalBroadcastManager.getInstance(activity);
    String url = "http://127.0.0.1/app.apk";
    DownloadParams params = new DownloadParams(activity, new DownloadHandler(), url, "app.apk");
    // Mode 0 is built with the download parameters it uses once permission is there.
    MultiReceiver denied = new MultiReceiver(0, params);
    bm.registerReceiver(denied, new IntentFilter("result"));
    bm.sendBroadcast(new Intent("result")); // no result in it: stays registered
    shadowOf(Looper.getMainLooper()).idle();
    // mReceivers is read directly to see that the receiver is still registered.
    assertTrue(bm.mReceivers.containsKey(denied));
    bm.sendBroadcast(permissionResult());
    shadowOf(Looper.getMainLooper()).idle();
    // Without the permission granted, the receiver toasts the failure text and does not download.
    assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
    assertFalse(bm.mReceivers.containsKey(denied));
    // Unregistering also leaves no entry for the "result" action in mActions.
    assertNull(bm.mActions.get("result"));

    // This time the permission is held, so the new receiver should start a download.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    bm.registerReceiver(new MultiReceiver(0, params), new IntentFilter("result"));
    bm.sendBroadcast(permissionResult());
    bm.sendBroadcast(permissionResult()); // sent before the first is handled: skipped as dead
    shadowOf(Looper.getMainLooper()).idle();
    DownloadManager downloads = activity.getSystemService(DownloadManager.class);
    // Exactly one request reaches DownloadManager, for the URL in the parameters.
    assertEquals(1, shadowOf(downloads).getRequestCount());
    assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
  }

  @Test
  public void stateChangeSignalsOncePerChange() {
    // The polled states go on, on, off, on; the second "on" repeats the first and must not signal.
    ArrayDeque<Object> states = new ArrayDeque<>(Arrays.asList("on", "on", "off", "on"));
    AtomicInteger signals = new AtomicInteger();
    // StateHolder pulls each new state from the deque and calls the counter on a change.
    StateHolder holder = new StateHolder(states::poll, signals::incrementAndGet);
    MultiReceiver receiver = new MultiReceiver(1, holder);
    Context context = Robolectric.buildActivity(Activity.class).get();
    // The signal counts expected after each receive are 1, 1, 2, 3: the first "on" is a change,
    // the repeat is not, and "off" and the last "on" are.
    for (int count : new int[] {1, 1, 2, 3}) {
      receiver.onReceive(context, new Intent());
      assertEquals(count, signals.get());
    }
    // The holder keeps the last polled state.
    assertEquals("on", holder.state);
  }

  private static void network(Context context, MultiReceiver receiver, boolean up) {
    // A connected Wi-Fi NetworkInfo stands for online and null for offline.
    shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(up
        ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, true)
        : null);
    // A null receiver only sets the network state, without delivering a broadcast.
    if (receiver != null) receiver.onReceive(context, new Intent());
  }

  @Test
  public void reconnectRestartsOnlyUnfinishedRequestsOrQueuesThemWhilePaused() {
    Context context = Robolectric.buildActivity(Activity.class).get();
    // The device is offline before the monitor is built, so the first broadcast with a network is
    // a real change.
    network(context, null, false);
    TargetTracker tracker = new TargetTracker();
    ConnectivityMonitor monitor =
        new ConnectivityMonitor(context, new ConnectivityMonitor.Listener(tracker, new Object()));
    AtomicInteger runs = new AtomicInteger();
    // This request counts each run and throws while the monitor says it is offline, so its first
    // run does not finish.
    Request failed = new Request(() -> {
      runs.incrementAndGet();
      if (!monitor.connected) throw new IllegalStateException("offline");
    });
    Request done = new Request(runs::incrementAndGet);
    tracker.requests.addAll(Arrays.asList(failed, done));
    failed.begin();
    done.begin();
    // Both requests ran once when begun.
    assertEquals(2, runs.get());
    MultiReceiver receiver = new MultiReceiver(2, monitor);

    network(context, receiver, true);
    assertTrue(monitor.connected);
    // Reconnecting reruns only the failed request, bringing the count from 2 to 3.
    assertEquals(3, runs.get());
    network(context, receiver, true);
    assertEquals(3, runs.get()); // no change, nothing restarts

    // With failed cleared and the tracker paused, a drop and reconnect must not run anything.
    failed.clear();
    tracker.paused = true;
    network(context, receiver, false);
    network(context, receiver, true);
    assertEquals(3, runs.get());
    // The failed request is queued in pending, on its own, in place of running.
    assertEquals(Arrays.asList(failed), tracker.pending);
  }
}
