/*
 * Checks that DispatchFunction, wrapping an InstallerBridge around a Recorder, turns each coded
 * lifecycle message into the matching listener call for listener kinds 4, 6, 8, 9 and 10. A second
 * test checks that ConfigListener routes splash load replies and a failed result to the splash
 * listener. Each message is an Object array whose first element is the code and whose rest holds
 * that event's arguments. Recorder implements every listener interface involved, so one recorder
 * serves any kind, and its list shows which calls landed.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import app.bridge.Envelope;
import app.bridge.FullLifecycle;
import app.bridge.LifecycleHandler;
import app.bridge.ServiceComponent;
import app.bridge.ServiceListener;
import app.bridge.ViewCallbacks;
import app.bridge.ViewLifecycle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each lifecycle code, for each listener kind, reaches the method the ad listeners write. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleRoutingTest {

  /**
   * Logs each callback in order; the error callbacks also add the envelope's code.
   */
  static class Recorder
      implements FullLifecycle, LifecycleHandler, ViewLifecycle, ViewCallbacks, ServiceListener {
    final List<String> events = new ArrayList<>();
    @Override public void onAdShown() { events.add("shown"); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onShowError(Envelope envelope) { events.add("showError " + envelope.code); }
    @Override public void onRewarded() { events.add("rewarded"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onDestroy() { events.add("destroyed"); }
    @Override public void onSplashLoaded(ServiceComponent component) { events.add("splashLoaded"); }
    @Override public void onLoadError(Envelope envelope) { events.add("loadError " + envelope.code); }
  }

  @Test
  public void eachLifecycleCodeReachesItsListenerMethodForEachKind() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View adView = new View(activity);
    // Six messages in the order the expected events follow; the first carries a map of the ad view
    // and the activity, and the third carries error code 7 and three strings.
    Object[][] codes = {
      {10667154, Map.of(884179259, adView, -1066311491, activity)},
      {269644704},
      {791262745, 7, "no fill", "r1", "show"},
      {692838755},
      {-236960653},
      {459887686},
    };
    // A new Recorder and bridge for each kind keeps the event lists of different kinds apart.
    for (int kind : new int[] {4, 6, 8, 9, 10}) {
      Recorder recorder = new Recorder();
      DispatchFunction function = new DispatchFunction(2, new InstallerBridge(kind, recorder));
      for (Object[] code : codes) {
        function.apply(code);
      }
      // Stop (the reward) reaches only FullLifecycle, the reward ads' kind.
      List<String> expected =
          kind == 10
              ? List.of("shown", "clicked", "showError 7", "rewarded", "closed", "destroyed")
              : List.of("shown", "clicked", "showError 7", "closed", "destroyed");
      // The message names the kind, so a failure shows which kind went wrong.
      assertEquals("kind " + kind, expected, recorder.events);
    }
  }

  @Test
  public void splashLoadRepliesReachTheSplashListenerNames() {
    Recorder splash = new Recorder();
    // Wraps a bridge around the splash recorder, together with a module code and an AdRequest for
    // unit s.
    ConfigListener listener =
        new ConfigListener(new InstallerBridge(0, splash), -39458678, new ads.AdRequest("s"));
    DispatchFunction reply = new DispatchFunction(1, listener);
    // A lambda serves as the single item of the loaded reply's list.
    Object item = (java.util.function.Function<Object, Object>) o -> null;
    reply.apply(new Object[] {-1176336918, List.of(item)});
    reply.apply(new Object[] {-395741327, 404, "no ad", "r2", "load"});
    // A false result is expected to reach onLoadError with code 3006, after the 404 from the error
    // reply.
    listener.onResult(false);
    assertEquals(List.of("splashLoaded", "loadError 404", "loadError 3006"), splash.events);
  }
}
