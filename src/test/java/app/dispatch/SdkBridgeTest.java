/*
 * Tests the SDK bridge from SdkInitializer.initSdk through ConfigListeners registered with
 * SdkBridge to the recorders behind InstallerBridge. A registered listener is answered at once
 * when the SDK is inited, when a later init finishes, or by a five-second timeout.
 * SdkBridge.state, service and pending are static and shared across tests, so the @Before method
 * waits for the app's own startup init and then resets all three. State 2 follows an init on the
 * test thread and state 3 an init with an empty app id. An init on another thread leaves state 0
 * right after the join.
 */
package app.dispatch;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdRequest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import app.bridge.ActivityComponent;
import app.bridge.ActivityHost;
import app.bridge.ComponentListener;
import app.bridge.Envelope;
import app.bridge.FragmentComponent;
import app.bridge.FragmentListener;
import app.bridge.FullLifecycle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import sdk.SdkInitializer;
import setup.SdkSetup;
import testing.AdSdkStart;

/** The SDK bridge, from SdkInitializer through ConfigListener to the ad listeners. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

  /** A reward ad's listener, as RewardVideoListener implements it. */
  static class RewardRecorder implements FragmentListener, FullLifecycle {
    final List<String> events = new ArrayList<>();
    FragmentComponent loaded;

    /**
     * Keeps the component so that the test can check its scale and later attach an activity to
     * show it.
     */
    @Override public void onAdLoaded(FragmentComponent component) { loaded = component; events.add("loaded"); }
    @Override public void onLoadError(Envelope envelope) { events.add("loadError " + envelope.code); }
    @Override public void onAdShown() { events.add("shown"); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onShowError(Envelope envelope) { events.add("showError " + envelope.code); }
    @Override public void onRewarded() { events.add("rewarded"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onDestroy() { events.add("destroyed"); }
  }

  /**
   * Records an attached component itself, or only the code of an envelope.
   */
  static class ComponentRecorder implements ComponentListener {
    final List<Object> events = new ArrayList<>();

    @Override public void onAttach(ActivityComponent component) { events.add(component); }
    @Override public void onMessage(Envelope envelope) { events.add(envelope.code); }
  }

  private final Context context = RuntimeEnvironment.getApplication();
  private final RewardRecorder reward = new RewardRecorder();

  @Before
  public void notInited() {
    // The app's start has inited the SDK on a worker thread: let it finish, then start over.
    AdSdkStart.await();
    // Back to 0, the state in which SdkBridge.call throws and registered listeners wait for init
    // or the timeout.
    SdkBridge.state = 0;
    SdkBridge.service = null;
    SdkBridge.pending.clear();
  }

  /**
   * Registers a reward load whose bridge, built with 3, routes replies to the shared
   * RewardRecorder; the module code and the AdRequest name what is loaded.
   */
  private void loadReward(String adUnitId) {
    SdkBridge.register(
        new ConfigListener(new InstallerBridge(3, reward), 1654979410, new AdRequest(adUnitId)));
  }

  @Test
  public void rewardAdLoadsShowsAndReachesItsListener() {
    SdkInitializer.getInstance().initSdk(context, "app-1");
    // Init on the test thread is expected to complete before returning, leaving state 2.
    assertEquals(2, SdkBridge.state);

    loadReward("reward-main");
    assertEquals(List.of("loaded"), reward.events);
    // The loaded component's scale is expected to be exactly 42.0.
    assertEquals(42.0, reward.loaded.getScale(), 0);

    // The activity is set on the component before attach, and the kind-10 bridge, the kind that
    // also hears the reward, routes the show's lifecycle to the same recorder.
    reward.loaded.activity = Robolectric.buildActivity(Activity.class).setup().get();
    reward.loaded.attach(new InstallerBridge(10, reward));
    // Sixteen seconds of looper time play the show through to its destroy.
    ShadowLooper.idleMainLooper(16, SECONDS);
    assertEquals(
        List.of("loaded", "shown", "clicked", "rewarded", "closed", "destroyed"), reward.events);
  }

  @Test
  public void withoutInitTheListenerHears3006AfterFiveSeconds() {
    // Before init, a direct call through SdkBridge throws.
    assertThrows(RuntimeException.class, () -> SdkBridge.call(462338603));
    loadReward("reward-main");
    // After 4999 ms nothing has answered, and one more millisecond reaches the five-second
    // timeout, which answers with 3006.
    ShadowLooper.idleMainLooper(4999, MILLISECONDS);
    assertEquals(List.of(), reward.events);
    ShadowLooper.idleMainLooper(1, MILLISECONDS);
    assertEquals(List.of("loadError 3006"), reward.events);
  }

  @Test
  public void initFromAnotherThreadAnswersThePendingListenerOnce() throws Exception {
    loadReward("reward-main");
    // Init runs on a separate thread that is joined, so it has finished before the checks.
    Thread init = new Thread(() -> SdkInitializer.getInstance().initSdk(context, "app-1"));
    init.start();
    init.join();
    // State still reads 0 after the join, and the listener is answered only once the main looper
    // is idled.
    assertEquals(0, SdkBridge.state);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("loaded"), reward.events);
    // The timeout finds the listener answered and gone.
    ShadowLooper.idleMainLooper(5, SECONDS);
    assertEquals(List.of("loaded"), reward.events);
  }

  @Test
  public void failedInitAnswersThePendingListenerWith3006() {
    loadReward("reward-main");
    // With an empty app id, init is expected to leave state 3 and to answer the waiting listener
    // at once with 3006.
    SdkInitializer.getInstance().initSdk(context, "");
    assertEquals(3, SdkBridge.state);
    assertEquals(List.of("loadError 3006"), reward.events);
  }

  @Test
  public void sdkErrorsAndUnusableItemsComeBackAsEnvelopes() {
    SdkInitializer.getInstance().initSdk(context, "app-1");
    // Since the SDK is inited, the unknown unit is answered at once with loadError 404.
    loadReward("no-such-unit");
    assertEquals(List.of("loadError 404"), reward.events);

    // Module -354721222 asks each item its type: one of its two types, or no component (3015).
    ComponentRecorder list = new ComponentRecorder();
    // One bridge and recorder serve both registrations, so the list collects both answers in
    // order.
    InstallerBridge bridge = new InstallerBridge(5, list);
    SdkBridge.register(new ConfigListener(bridge, -354721222, new AdRequest("list-main")));
    // The second request, with the extra text "1.0;7;", is expected to get the no-component
    // answer.
    SdkBridge.register(new ConfigListener(bridge, -354721222, new AdRequest("x", "1.0;7;")));
    assertEquals(2, list.events.size());
    assertTrue(list.events.get(0) instanceof ActivityHost);
    assertEquals(3015, list.events.get(1));
  }

  @Test
  public void setupSendsItsConfigOnceInited() {
    InstallerBridge setup = new InstallerBridge(0, new SdkSetup(Collections.singletonMap("a", 1)));
    // Before init, running the setup bridge throws.
    assertThrows(RuntimeException.class, setup::run);

    SdkInitializer.getInstance().initSdk(context, "app-1");
    setup.run();
    // Once inited, the setup's map reaches the service as the JSON text {"a":1}, and a
    // CodeCheckFunction becomes its code check.
    assertEquals("{\"a\":1}", SdkBridge.service.config);
    assertTrue(SdkBridge.service.codeCheck instanceof CodeCheckFunction);
  }
}
