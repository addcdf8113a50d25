/*
 * Pins how the ad loader maps the adType ordinal in an AdContext to the class each create method
 * builds, with FallbackAdApi for every unmapped ordinal. Each context carries adType, adStyle and
 * placement "p", and pick() gives the expected class from a map for each method. For float icons
 * the adStyle ordinal decides as well. The second test checks the mask view that an interstitial
 * view adds to the activity's content, how buildVivoAdError turns a code into an AdError, and the
 * banner show limit.
 */
package com.obvavo.vivoAdapter.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdHolder;
import ads.AdStyle;
import ads.core.AdType;
import adview.BannerAdView;
import adview.FloatIconAdView;
import adview.InterstitialAdView;
import adview.NativeAdView;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import app.callback.RewardVideoAd;
import app.common.AdContext;
import app.events.AdError;
import app.splash.SplashAd;
import banner.BannerSdkAd;
import common.FallbackAdApi;
import common.SelfRenderImpl;
import express.BannerAdImpl;
import express.ExpressAdImpl;
import interstitial.InterstitialSdkAd;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each adType ordinal (and float icon style) routes to its class; the interstitial mask. */
@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final VivoAdLoader loader = new VivoAdLoader();
  /**
   * The holder's own type is FAILED_AD, yet the class varies with the context's adType, so routing
   * follows the context, not the holder.
   */
  private final AdHolder holder = new AdHolder("p", AdType.FAILED_AD);

  private static AdContext params(AdType type, AdStyle style) {
    return new AdContext().put("adType", type).put("adStyle", style).put("placementId", "p");
  }

  private static Class<?> pick(int ordinal, Map<Integer, Class<?>> routes) {
    // Ordinals missing from the map expect the fallback class.
    return routes.getOrDefault(ordinal, FallbackAdApi.class);
  }

  @Test
  public void eachOrdinalGetsItsClassAndEveryOtherTheFallback() {
    // Because every AdType is looped over, a new enum constant is checked too: unless it is added
    // to a map, it must fall back.
    for (AdType type : AdType.values()) {
      AdContext p = params(type, AdStyle.V10);
      int o = type.ordinal();
      assertEquals(pick(o, Map.of(6, SplashAd.class, 7, SplashAd.class)),
          loader.createSplashAdApi(activity, p, holder).getClass());
      assertEquals(pick(o, Map.of(8, BannerSdkAd.class, 11, BannerAdView.class, 22, BannerAdImpl.class)),
          loader.createBannerAdApi(activity, p, holder).getClass());
      assertEquals(pick(o, Map.of(12, InterstitialAdView.class, 13, InterstitialAdView.class,
              17, InterstitialSdkAd.class, 18, InterstitialSdkAd.class, 23, ExpressAdImpl.class)),
          loader.createInterstitialAdApi(activity, p, holder).getClass());
      assertEquals(pick(o, Map.of(9, NativeAdView.class, 10, NativeAdView.class, 21, ExpressAdImpl.class)),
          loader.createNativeAdApi(activity, p, holder).getClass());
      assertEquals(pick(o, Map.of(19, RewardVideoAd.class)),
          loader.createRewardVideoAdApi(activity, p, holder).getClass());
      assertEquals(pick(o, Map.of(16, FloatIconAdView.class)),
          loader.createFloatIconAdApi(activity, p, holder).getClass());
    }
    // For float icons with type FLOAT_ICON_AD, style ordinals 0 to 4 and 8 give the view, and all
    // others fall back.
    for (AdStyle style : AdStyle.values()) {
      int s = style.ordinal();
      assertEquals(s <= 4 || s == 8 ? FloatIconAdView.class : FallbackAdApi.class,
          loader.createFloatIconAdApi(activity, params(AdType.FLOAT_ICON_AD, style), holder).getClass());
    }
    assertEquals(SelfRenderImpl.class, loader.createSelfRenderAdApi(activity, params(AdType.NATIVE_AD, AdStyle.V10), holder).getClass());
    // Native icon with style V50 throws NullPointerException instead of returning an API.
    assertThrows(NullPointerException.class, () -> loader.createNativeIconAdApi(activity, params(AdType.NATIVE_AD, AdStyle.V50), holder));
  }

  @Test
  public void theInterstitialViewHasItsHiddenMaskAndErrorsKeepTheirCode() {
    InterstitialAdView view = (InterstitialAdView) loader.createInterstitialAdApi(
        activity, params(AdType.NATIVE_INTERS_AD, AdStyle.V10), holder);
    // The mask is created together with the view and attached to the activity's content root right
    // away, hidden until it is used; being clickable, it takes touches when shown.
    View mask = (View) view.result.value;
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertSame(content, mask.getParent());
    assertEquals(View.GONE, mask.getVisibility());
    assertTrue(mask.isClickable());
    // Its background has the same resource id that getDrawableResId returns for
    // "interstitial_mask".
    assertEquals(2131165283, shadowOf(mask.getBackground()).getCreatedFromResId());

    AdError error = VivoAdLoader.buildVivoAdError(404, "no ad");
    assertEquals(404, error.getCode());
    // The code is kept, but the message passed in is replaced by a fixed "adPlatform error".
    assertEquals("adPlatform error", error.getMessage());
    // The bridge's own envelopes (3006, 3015) carry no message.
    assertEquals(3015, VivoAdLoader.buildVivoAdError(3015, null).getCode());
    // The maximum effective show count read for banners is 1.
    assertEquals(1, loader.readAdMaximumEffectiveShowCount(AdType.BANNER_AD));
  }
}
