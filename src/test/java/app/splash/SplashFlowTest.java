/*
 * Runs the launcher's splash ad end to end after the ad SDK has started and the agreement has been
 * stored as accepted. The first test lets the splash show, then advances the main looper's clock
 * so the click and the close that follow the show arrive, and expects the game activity to be
 * started. The second test builds a splash ad for an unknown ad unit, points its session's
 * listener at the activity, and checks that the failure reaches the activity, which finishes and
 * opens the game. Outcomes are read from static flags, the "Splash" log tag and the next started
 * activity.
 */
package app.splash;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdHolder;
import ads.core.AdType;
import ads.util.ConfigStore;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.common.AdContext;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.SplashManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.component.AgreementAuthActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import testing.AdSdkStart;

/** The launcher's splash ad, through the adapter, the SDK bridge and the splash listeners. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void sdkUp() {
    AdSdkStart.await();
    // lastSplashTime is static, so it is reset to make the later check that it rose depend only on
    // this test's splash.
    SplashManager.lastSplashTime = 0;
    // With the accepted state stored, the launcher goes straight to the splash instead of asking
    // for the agreement.
    ConfigStore.getInstance("obvavoConf").putInt(1, AgreementAuthActivity.ACCEPTED);
  }

  private String nextActivity() {
    // Takes the next started activity from the shadow application, so each call consumes one
    // intent; returns null when none was started.
    Intent next = shadowOf(app).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void theSplashShowsIsClickedAndClosesIntoTheGame() {
    ObvavoSplashActivity splash = Robolectric.buildActivity(ObvavoSplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ObvavoSplashActivity.adShowing.get());
    assertTrue(SplashManager.lastSplashTime > 0);
    // While the ad is showing, no next screen has been started.
    assertNull(nextActivity());

    // The click is logged after one second of main-looper time and the close after two more;
    // idleMainLooper runs the tasks that fall due within that span.
    ShadowLooper.idleMainLooper(1, SECONDS);
    assertTrue(ShadowLog.getLogsForTag("Splash").get(0).msg.contains("clicked: splash-main"));
    ShadowLooper.idleMainLooper(2, SECONDS);
    assertFalse(ObvavoSplashActivity.adShowing.get());
    assertTrue(splash.isFinishing());
    assertEquals(GameV2Activity.class.getName(), nextActivity());
  }

  @Test
  public void aFailedSplashHandsTheErrorToTheActivityWhichOpensTheGame() {
    ObvavoSplashActivity splash = Robolectric.buildActivity(ObvavoSplashActivity.class).setup().get();
    // Clears intents started by the launcher's own setup, so the one found at the end is the one
    // the failure caused.
    shadowOf(app).clearNextStartedActivities();
    SplashAd failing = (SplashAd) ObvavoAdApplication.adLoader.createSplashAdApi(
        splash, new AdContext().put("adType", AdType.SPLASH_VIDEO_AD), new AdHolder("no-such-unit", AdType.SPLASH_AD));
    // Pointing the session's listener at the activity routes the failure callback to it.
    failing.getSplashSession().listenerHolder.value = splash;
    failing.loadSplash();
    shadowOf(Looper.getMainLooper()).idle();
    // started is cleared, so the splash may load again.
    assertFalse(failing.started.get());
    assertTrue(ShadowLog.getLogsForTag("Splash").get(0).msg.contains("failed: 404 no ad for ad unit no-such-unit"));
    assertTrue(splash.isFinishing());
    assertEquals(GameV2Activity.class.getName(), nextActivity());
  }
}
