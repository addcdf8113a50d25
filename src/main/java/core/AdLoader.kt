/*
 * The contract an ad network adapter fulfils: one factory per ad format, each given the activity,
 * the ad's params and the holder it serves, plus an init that starts the SDK.
 */
package core

import ads.AdHolder
import android.app.Activity
import android.content.Context
import app.common.AdContext
import app.host.AdApi
import app.host.AdHost
import app.host.SplashHost

/** An ad network's adapter: starts its SDK and creates its ads, each for the holder it is handed. */
interface AdLoader {
    fun createSelfRenderAdApi(activity: Activity, adParams: AdContext, adHolder: AdHolder): AdApi

    /**
     * Splash and reward video return the host types rather than AdApi, so callers drive their load
     * and show through those interfaces.
     */
    fun createSplashAdApi(activity: Activity, adParams: AdContext, splashHolder: AdHolder): SplashHost

    fun createBannerAdApi(activity: Activity, adParams: AdContext, bannerHolder: AdHolder): AdApi

    fun createInterstitialAdApi(activity: Activity, adParams: AdContext, interHolder: AdHolder): AdApi

    fun createNativeAdApi(activity: Activity, adParams: AdContext, adHolder: AdHolder): AdApi

    fun createRewardVideoAdApi(activity: Activity, adParams: AdContext, rewardHolder: AdHolder): AdHost

    fun init(context: Context, adParams: AdContext, initCallBack: InitCallback): Boolean
}
