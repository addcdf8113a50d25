/*
 * Drives reward video ads through AdController.loadAd and through the loader's
 * createRewardVideoAdApi, recording each AdCallback event as a string in Heard so whole sequences
 * can be compared. The main looper is idled by hand. A plain idle runs the load callbacks, while
 * idleMainLooper for 16 seconds moves the clock far enough for the show's rewarded and closed
 * events. The ad's loading flag, internalListener and result are read directly to check its state
 * between those steps.
 */
package app.callback;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdCallback;
import ads.AdController;
import ads.AdHolder;
import ads.core.AdType;
import android.app.Activity;
import android.os.Looper;
import app.common.AdContext;
import app.events.AdError;
import com.obvavo.ads.component.ObvavoAdApplication;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import reports.StandIn;
import testing.AdSdkStart;

/** A reward video through AdController.loadAd, and the branches its load and show rest on. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
  /**
   * Records callbacks in arrival order; onAdLoaded logs the ad's simple class name, and onAdFailed
   * logs the error's code and message.
   */
  static class Heard implements AdCallback {
    final List<String> events = new ArrayList<>();

    @Override public void onAdLoaded(Object ad) { events.add("loaded " + ad.getClass().getSimpleName()); }
    @Override public void onAdFailed(AdError error) { events.add("failed " + error.getCode() + " " + error.getMessage()); }
    @Override public void onAdRewarded() { events.add("rewarded"); }
    @Override public void onAdClosed() { events.add("closed"); }
  }

  @Rule public final StandIn standIn = new StandIn();

  /**
   * A new activity is built and set up for each test; the last test drives it to destroyed before
   * showing.
   */
  private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
  private final Heard heard = new Heard();

  @Before
  public void sdkUp() {
    AdSdkStart.await();
  }

  @Test
  public void aRewardPlacementLoadsShowsRewardsAndClosesThroughTheController() {
    AdController ads = AdController.Companion.getInstanceHolder();
    // The shown count is read before the load so that the later check measures only this test's
    // show.
    app.report2.AdReporter monitor = app.report2.AdReporter.Companion.getDefaultReporter().getValue();
    int shownBefore = monitor.getShownAdCount();
    ads.loadAd(controller.get(), null, "reward-main", "reward", false, heard);
    // Runs the posted load callbacks; only the loaded event is expected at this point.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("loaded RewardVideoAd"), heard.events);
    // loading stays true after the load and is expected to be false once the ad has closed.
    assertTrue(((RewardVideoAd) ads.getRewardVideoAd()).loading.get());

    // Sixteen seconds of main-looper time let the show's timed reward and close events fire.
    ShadowLooper.idleMainLooper(16, SECONDS);
    assertEquals(List.of("loaded RewardVideoAd", "rewarded", "closed"), heard.events);
    assertFalse(((RewardVideoAd) ads.getRewardVideoAd()).loading.get());
    // The show counts towards the activation monitor.
    assertEquals(shownBefore + 1, monitor.getShownAdCount());
    // The load, show and close reports of the placement, and the ad's show upload, reach the server.
    standIn.await(() -> rewardReports().size() == 3 && !standIn.received("upload_nature_user_data").isEmpty());
    // Sorting makes the check independent of the order in which the reports arrive.
    assertEquals(List.of(1, 2, 3), rewardReports());
    // Closed, the ad loads the next one.
    RewardVideoAd ad = (RewardVideoAd) ads.getRewardVideoAd();
    // The listener of the finished load is kept so that the next load can be seen to replace it.
    Object closedListener = ad.internalListener.value;
    // After a close, loadRewardVideo installs a new listener, unlike the pending case in the last
    // test, which keeps the same one.
    ad.loadRewardVideo();
    assertNotSame(closedListener, ad.internalListener.value);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("loaded RewardVideoAd", "rewarded", "closed", "loaded RewardVideoAd"), heard.events);
  }

  /**
   * Parses each ad_upload body with Gson, keeps those whose info text names the reward placement,
   * and returns their reportKind values in natural Integer order, since sort(null) uses it.
   */
  private List<Integer> rewardReports() {
    List<Integer> kinds = new ArrayList<>();
    for (String report : standIn.received("ad_upload")) {
      JsonObject json = JsonParser.parseString(report).getAsJsonObject();
      if (json.get("info").getAsString().contains("\"placementName\":\"reward\"")) {
        kinds.add(json.get("reportKind").getAsInt());
      }
    }
    kinds.sort(null);
    return kinds;
  }

  @Test
  public void aPlacementWithoutAnAdFailsOnceAfterItsRetry() {
    AdController.Companion.getInstanceHolder()
        .loadAd(controller.get(), null, "no-such-unit", "reward", false, heard);
    shadowOf(Looper.getMainLooper()).idle();
    // Exactly one failure, code 404 with the message "adPlatform error", is expected once the main
    // looper drains.
    assertEquals(List.of("failed 404 adPlatform error"), heard.events);
  }

  @Test
  public void aPendingLoadIsNotRepeatedAndADestroyedActivityShowsNothing() {
    // Builds the ad straight from the loader with an AdContext carrying adType and an AdHolder for
    // reward-main, without going through AdController.
    RewardVideoAd ad = (RewardVideoAd) ObvavoAdApplication.adLoader.createRewardVideoAdApi(
        controller.get(), new AdContext().put("adType", AdType.REWARD_VIDEO_AD),
        new AdHolder("reward-main", AdType.REWARD_VIDEO_AD));
    ad.loadRewardVideo();
    Object first = ad.internalListener.value;
    ad.loadRewardVideo();
    // A second load while the first is pending is expected to keep the same listener rather than
    // start another.
    assertSame(first, ad.internalListener.value);
    shadowOf(Looper.getMainLooper()).idle();
    // After idling, the first load's result is stored.
    assertTrue(ad.result.isPresent());

    // With the activity paused, stopped and destroyed, the show is expected to leave loading false
    // even after 16 seconds.
    controller.pause().stop().destroy();
    ad.showRewardVideo();
    ShadowLooper.idleMainLooper(16, SECONDS);
    assertFalse(ad.loading.get());
  }
}
