/*
 * Robolectric tests cover AdController's type and placement lookups, its parsing of the "adctc"
 * and "rcmt" settings into options on an ad, the page links a native ad shows, and the block over
 * a game opened offline. The settings go into AdManagerConfig's shared properties, so the @After
 * hook removes both control keys. The options are seen through ad(), whose dispatcher records each
 * call's first and second arguments in the options map, and the assertions read that map by option
 * key.
 */
package ads;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.core.AdType;
import adview.NativeAdView;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.bridge.BaseComponent;
import app.bridge.FragmentComponent;
import app.common.AdContext;
import app.dispatch.InstallerBridge;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.manager.AdManagerConfig;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import testing.AdSdkStart;

/** AdController's control branches, the links of a native ad's pages and the offline block. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
  /**
   * Built and set up once for each test instance; its context and system services back the views
   * and the connectivity shadow used below.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Holds the last value heard for each option key; a later call on the same key overwrites the
   * earlier value, which is why the cases clear the map between them.
   */
  private final Map<Integer, Object> options = new HashMap<>();

  /** A loaded ad whose options are recorded as the SDK item hears them. */
  private BaseComponent ad() {
    BaseComponent ad = new FragmentComponent();
    // call[0] must be an Integer option key and call[1] its value; the lambda returns whatever the
    // map held for that key before.
    ad.dispatcher = new InstallerBridge((Function<Object[], Object>) call -> options.put((Integer) call[0], call[1]));
    return ad;
  }

  private static void set(String key, String value) {
    AdManagerConfig.getInstance().values.setProperty(key, value);
  }

  @After
  public void unset() {
    // Removing both keys keeps any later test from inheriting the values set here.
    AdManagerConfig.getInstance().values.remove("adctc");
    AdManagerConfig.getInstance().values.remove("rcmt");
  }

  @Test
  public void typeStringsAndPlacementsComeFromTheSettings() {
    AdController controller = new AdController();
    assertFalse(controller.isAdTypeEnabled("reward"));
    controller.getAdTypeEnabled().put(AdType.REWARD_VIDEO_AD, true);
    assertTrue(controller.isAdTypeEnabled("reward"));
    // The type string must match exactly, so "rewarded" stays disabled while "reward" is on.
    assertFalse(controller.isAdTypeEnabled("rewarded"));
    assertEquals("reward", controller.findPlacement("reward-main").getPlacementName());
    assertEquals("splash", controller.getPlacementName("splash-main"));
    assertNull(controller.findPlacement("no-such-unit"));
    // An unknown ad unit still gives a request, with an empty id.
    assertEquals("", controller.createAdRequest("no-such-unit").id);
  }

  @Test
  public void controlValuesThatDoNotParseFallBackToTheirDefaults() {
    set("adctc", "1+x");
    set("rcmt", "30");
    // With "1+x" not parsing and "30" a single value, the options asserted below are the fallback
    // ones.
    new AdController().applyTypeControl(ad(), true, AdType.REWARD_VIDEO_AD);
    assertEquals(true, options.get(1947464696));
    assertEquals(true, options.get(-1461719781));
    assertEquals(true, options.get(397788273));
    int delay = (Integer) options.get(1657621896);
    // The fallback delay is checked only as a range, from 3000 up to but not including 5000.
    assertTrue(delay >= 3000 && delay < 5000);
    assertNull(options.get(-1146852751));
    // Fewer than two non-negative flags fall back as well.
    options.clear();
    set("adctc", "0+-1");
    new AdController().applyTypeControl(ad(), false, AdType.REWARD_VIDEO_AD);
    assertEquals(true, options.get(-1461719781));

    options.clear();
    set("adctc", "0+1");
    set("rcmt", "100+100");
    // With both settings parsed, option -1146852751 is set and 1947464696 is not, the reverse of
    // the fallback case.
    new AdController().applyTypeControl(ad(), true, AdType.REWARD_VIDEO_AD);
    assertEquals(true, options.get(-1146852751));
    assertNull(options.get(1947464696));

    options.clear();
    AdController controller = new AdController();
    controller.getAdTypeEnabled().put(AdType.REWARD_VIDEO_AD, true);
    // applyAdSwitch takes the type string; with the type enabled it sets the options below but no
    // delay entry.
    controller.applyAdSwitch("reward", ad(), true);
    assertEquals(false, options.get(1947464696));
    assertEquals(true, options.get(-1461719781));
    assertEquals(false, options.get(1814420212));
    assertEquals(false, options.get(397788273));
    assertNull(options.get(1657621896));
  }

  /** The adapter's native ad of the ad unit, shown in a container. */
  private NativeAdView showNative(String adUnitId) {
    AdHolder holder = new AdHolder(adUnitId, AdType.NATIVE_AD);
    holder.setContainer(new FrameLayout(activity));
    NativeAdView ad = (NativeAdView) ObvavoAdApplication.adLoader.createNativeAdApi(
        activity, new AdContext().put("adType", AdType.NATIVE_AD), holder);
    ad.loadAd();
    ad.showAd();
    // Idling the main looper runs what loadAd and showAd posted, so the ad is on screen when this
    // returns.
    shadowOf(Looper.getMainLooper()).idle();
    return ad;
  }

  @Test
  public void aNativeAdWithPagesShowsLinksThatOpenThemAndLeaveWithIt() {
    AdSdkStart.await();
    NativeAdView ad = showNative("native-main");
    ViewGroup container = ad.container();
    assertEquals(2, container.getChildCount());
    // Index 1 of the container holds the row of page links.
    ViewGroup links = (ViewGroup) container.getChildAt(1);
    String[] titles = {"\u6743\u9650\u8bf4\u660e", "\u9690\u79c1\u653f\u7b56", "\u5e94\u7528\u4ecb\u7ecd"};
    String[] pages = {"Permissions", "Privacy", "About"};
    // Modes 0, 1 and 2 click the first, second and third link, and each click must open a web
    // dialog with the matching title and page.
    for (int mode = 0; mode < 3; mode++) {
      links.getChildAt(mode).performClick();
      WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      assertEquals(titles[mode], dialog.getTitle().getText().toString());
      // Each page loads as an inline data URL, for example data:text/html,Privacy for the second
      // link.
      assertEquals("data:text/html," + pages[mode], shadowOf(dialog.getWebView()).getLastLoadedUrl());
    }
    // After two seconds of main-looper time, the ad and its links are gone from the container.
    ShadowLooper.idleMainLooper(2, SECONDS);
    assertEquals(0, container.getChildCount());
    // An ad whose item has no pages shows alone.
    assertEquals(1, showNative("list-main").container().getChildCount());
  }

  @Test
  public void theGameOpenedOfflineIsBlockedUntilATapFindsTheNetwork() {
    AdSdkStart.await();
    ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
    // A null capability set on the active network makes the device look offline to the game.
    shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), null);
    GameV2Activity game = Robolectric.buildActivity(GameV2Activity.class).setup().get();
    ViewGroup content = game.findViewById(android.R.id.content);
    // Index 1 of the content view is the block that the game puts over its view when it opens
    // offline.
    View block = content.getChildAt(1);
    block.performClick();
    assertEquals(View.VISIBLE, block.getVisibility());
    // A tap while offline keeps the block and shows a toast, which is checked only by its prefix.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u7f51\u7edc\u5f02\u5e38"));

    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    // The active network now reports internet capability, so the next tap finds the network.
    shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    block.performClick();
    assertEquals(View.INVISIBLE, block.getVisibility());
    // Opened online, the game has no block.
    game = Robolectric.buildActivity(GameV2Activity.class).setup().get();
    // The first game's content still holds its invisible block, so a game opened online has one
    // child fewer.
    assertEquals(content.getChildCount() - 1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
  }
}
