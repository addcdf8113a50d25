/*
 * Starts the app with an empty appAdId so that the ad SDK refuses to start, and checks how an open
 * splash that waits for that start ends. The nested application changes the setting before the
 * base onCreate runs, and the @After step restores the value read from a fresh AdManagerConfig,
 * because the instance from getInstance() is shared across tests. Each test expects exactly one
 * splash failure log with code 3006 and no work left pending in SdkBridge; a game start is
 * expected only while the splash is still open.
 */
package app.splash;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.util.ConfigStore;
import android.app.Application;
import android.content.Intent;
import app.dispatch.SdkBridge;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.AdManagerConfig;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.component.AgreementAuthActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import testing.AdSdkStart;

/** A splash that waits for the ad SDK's start, which the SDK refuses (no appAdId). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashWaitTest.NoAppAdId.class)
public class SplashWaitTest {

  /** The app's start with an empty appAdId in its settings. */
  public static class NoAppAdId extends ObvavoAdApplication {
    @Override
    public void onCreate() {
      application = this;
      // The setting must be changed before super.onCreate(), which starts the ad SDK.
      AdManagerConfig.getInstance().values.setProperty("appAdId", "");
      super.onCreate();
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void agreementAccepted() {
    ConfigStore.getInstance("obvavoConf").putInt(1, AgreementAuthActivity.ACCEPTED);
  }

  @After
  public void restoreSettings() {
    // A new AdManagerConfig reads the settings afresh, so the restored value comes from the app's
    // settings and not from the emptied shared instance.
    AdManagerConfig.getInstance().values.setProperty("appAdId", new AdManagerConfig(app).getString("appAdId"));
  }

  private static List<String> logs(String tag) {
    // Keeps only the message text of each entry under the tag, in logging order.
    return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
  }

  private String nextActivity() {
    Intent next = shadowOf(app).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void aSplashOpenedBeforeTheRefusedStartHandlesTheErrorAndOpensTheGame() {
    // A new process: the SDK's answer has not reached the main thread when the launcher opens.
    SdkBridge.state = 0;
    Robolectric.buildActivity(ObvavoSplashActivity.class).setup();
    AdSdkStart.await();
    assertEquals(List.of("splash ad failed: 3006 "), logs("Splash"));
    assertEquals(GameV2Activity.class.getName(), nextActivity());
    // Once the splash has been answered, nothing is left queued in the bridge.
    assertTrue(SdkBridge.pending.isEmpty());
    assertEquals(List.of("ad SDK inited: false"), logs("Ads"));
    // The timeout finds the splash answered.
    ShadowLooper.idleMainLooper(5, SECONDS);
    // Still one line: the timeout did not report a second failure.
    assertEquals(1, logs("Splash").size());
  }

  @Test
  public void aSplashLeftBeforeItsWaitTimesOutOpensNothing() {
    AdSdkStart.await();
    // Here the refusal has already arrived before the splash opens, and the splash is finished
    // before its wait ends.
    ObvavoSplashActivity splash = Robolectric.buildActivity(ObvavoSplashActivity.class).setup().get();
    splash.finish();
    ShadowLooper.idleMainLooper(5, SECONDS);
    // The failure is still logged once, but because the splash was finished no game screen is
    // started.
    assertEquals(List.of("splash ad failed: 3006 "), logs("Splash"));
    assertNull(nextActivity());
    assertTrue(SdkBridge.pending.isEmpty());
  }
}
