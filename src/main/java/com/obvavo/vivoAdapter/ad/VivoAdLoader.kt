/*
 * Picks a concrete ad implementation for each ad format from the ordinal of the AdType stored
 * under "adType" in adParams, and for float icons also from the AdStyle under "adStyle". Any
 * ordinal that is not matched yields a FallbackAdApi. Each factory call builds a new object, and
 * several of them pass a freshly created AdSession. BannerAdImpl and ExpressAdImpl instances get
 * loader.ad set to themselves before being returned. The three-argument init accepts only an
 * Application context, then attaches ChannelReport to AdTracking and launches reporting and SDK
 * setup as coroutines, returning before either one finishes.
 */
package com.obvavo.vivoAdapter.ad

import ads.AdHolder
import ads.AdStyle
import ads.core.AdType
import sdk.AdTracking
import sdk.SdkInitializer
import app.host.AdApi
import app.host.AdHost
import app.host.SplashHost
import app.events.AdError
import core.AdLoader
import core.InitCallback
import adview.BannerAdView
import adview.FloatIconAdView
import adview.InterstitialAdView
import adview.NativeAdView
import common.FallbackAdApi
import common.SelfRenderImpl
import app.session.AdSession
import app.core.AdOptions
import report.ChannelReport
import app.callback.RewardVideoAd
import app.splash.SplashAd
import ui.ViewUtils
import com.obvavo.ads.manager.AdManagerConfig
import app.common.AdContext
import app.common.NullableResult
import banner.BannerSdkAd
import interstitial.InterstitialSdkAd
import express.BannerAdImpl
import express.ExpressAdImpl
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.launch

class VivoAdLoader : AdLoader {
    /**
     * Only reports whether the context is an Application; unlike the three-argument init, it
     * starts no reporting or SDK work and takes no callback.
     */
    fun init(context: Context, params: AdContext): Boolean {
        return if (context is Application) {
            true
        } else {
            false
        }
    }

    /**
     * 创建自渲染广告api
     */
    override fun createSelfRenderAdApi(activity: Activity, adParams: AdContext, adHolder: AdHolder): AdApi {
        // Self-render ads do not look at adType, so every call returns a new SelfRenderImpl.
        return SelfRenderImpl(activity, adParams, adHolder)
    }

    /**
     * 创建开屏广告api
     */
    override fun createSplashAdApi(activity: Activity, adParams: AdContext, splashHolder: AdHolder): SplashHost {
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")
        // Ordinals 6 and 7 give a SplashAd with a new AdOptions; every other ordinal gives a
        // FallbackAdApi around the same holder.
        return when (adType.ordinal) {
            6, 7 -> SplashAd(activity, adParams, splashHolder, AdOptions())
            else -> FallbackAdApi(activity, adParams, splashHolder)
        }
    }

    /**
     * 创建横幅广告api
     */
    override fun createBannerAdApi(activity: Activity, adParams: AdContext, bannerHolder: AdHolder): AdApi {
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")

        // Three ordinals map to three banner types, each with its own new AdSession: 11 gives
        // BannerAdView, 8 gives BannerSdkAd and 22 gives BannerAdImpl; for example, ordinal 9
        // reaches else and yields a FallbackAdApi.
        return when (adType.ordinal) {
            11 -> {
                BannerAdView(activity, adParams, AdSession(), bannerHolder)
            }
            8 -> {
                BannerSdkAd(activity, adParams, bannerHolder, AdSession())
            }
            22 -> {
                // apply runs the assignment before the value is returned, so no caller ever holds
                // a BannerAdImpl whose loader lacks the back reference.
                BannerAdImpl(activity, adParams, bannerHolder, AdSession()).apply {
                    loader.ad = this // 和loader建立双向联系
                }
            }
            else -> {
                FallbackAdApi(activity, adParams, bannerHolder)
            }
        }
    }

    /**
     * 创建插屏广告api
     */
    override fun createInterstitialAdApi(
        activity: Activity,
        adParams: AdContext,
        interHolder: AdHolder
    ): AdApi {
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")

        // Ordinals 12 and 13 build an InterstitialAdView and try to pre-attach a mask view, 17 and
        // 18 use InterstitialSdkAd with no AdSession, and 23 builds an ExpressAdImpl.
        return when (adType.ordinal) {
            12, 13 -> {
                val interstitialAdView = InterstitialAdView(activity, adParams, AdSession(), interHolder)
                val hostActivity = interstitialAdView.activity
                val maskHolder = NullableResult.empty()
                // The empty holder is assigned before the view lookup, so result is never left
                // unset; if no group is found it simply stays empty.
                interstitialAdView.result = maskHolder
                // 预先挂载一个隐藏的可点击遮罩层
                val group: ViewGroup? = if (AdManagerConfig.getInstance().isFullScreen()) {
                    // The integer passed to findViewGroup depends on the full-screen setting in
                    // AdManagerConfig, and either call may return null.
                    ViewUtils.findViewGroup(hostActivity, 2)
                } else {
                    ViewUtils.findViewGroup(hostActivity, 3)
                }
                if (group != null) {
                    val view: View = FrameLayout(hostActivity)
                    // The mask is added at match-parent size first and then hidden with GONE, so
                    // it takes no layout space until shown; isClickable makes it consume touches
                    // once visible, so taps do not reach the views beneath it.
                    group.addView(
                        view,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    view.visibility = View.GONE
                    view.isClickable = true
                    view.setBackgroundResource(2131165283)
                    // Only this step stores a view in the holder, so result holds the mask exactly
                    // when a group was found.
                    maskHolder.value = view
                }
                interstitialAdView
            }
            17, 18 -> {
                InterstitialSdkAd(activity, adParams, interHolder)
            }
            23 -> {
                // The trailing argument is 1 here and 0 in the native express branch, so the same
                // class is built for both formats.
                ExpressAdImpl(
                    activity,
                    adParams,
                    interHolder,
                    AdSession(),
                    1
                ).apply {
                    // result gets a new empty holder, and unlike the 12/13 branch nothing is
                    // stored in it.
                    result = NullableResult.empty()
                    loader.ad = this // 和loader建立双向联系
                }
            }
            else -> {
                FallbackAdApi(activity, adParams, interHolder)
            }
        }
    }

    /**
     * 创建原生广告api
     */
    override fun createNativeAdApi(activity: Activity, adParams: AdContext, adHolder: AdHolder): AdApi {
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")
        // Ordinals 9 and 10 give a NativeAdView without an AdSession, and 21 gives an
        // ExpressAdImpl with one; all other ordinals fall back.
        return when (adType.ordinal) {
            9, 10 -> {
                NativeAdView(activity, adParams, adHolder)
            }
            21 -> {
                ExpressAdImpl(activity, adParams, adHolder, AdSession(), 0).apply {
                    result = NullableResult.empty()
                    loader.ad = this // 和loader建立双向联系
                }
            }
            else -> {
                FallbackAdApi(activity, adParams, adHolder)
            }
        }
    }

    /**
     * 创建迷你原生广告api
     */
    fun createNativeIconAdApi(activity: Activity, adParams: AdContext, nativeIconHolder: AdHolder) : AdApi{
        val nativeIconAdStyle: AdStyle = adParams.get(AdStyle.V50, "adStyle")

        return when (nativeIconAdStyle) {
            else -> {
                throw NullPointerException()
            }
        }
    }

    /**
     * 创建浮标广告api
     */
    fun createFloatIconAdApi(activity: Activity, adParams: AdContext, floatIconHolder: AdHolder) : AdApi{
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")
        val floatIconAdStyle: AdStyle = adParams.get(AdStyle.MULTI_STYLE, "adStyle")

        // Only type ordinal 16 is considered. Inside it, style ordinals 0 to 4 and 8 each create a
        // FloatIconAdView, while a style ordinal such as 5, or any other type ordinal, yields a
        // FallbackAdApi built without a holder.
        return when (adType.ordinal) {
            16 -> {
                when (floatIconAdStyle.ordinal) {
                    0 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    1 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    2 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    3 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    4 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    8 -> {
                        FloatIconAdView(activity, adParams)
                    }
                    else -> {
                        FallbackAdApi(activity, adParams)
                    }
                }
            }
            else -> {
                FallbackAdApi(activity, adParams)
            }
        }
    }

    /**
     * 创建激励广告api
     */
    override fun createRewardVideoAdApi(
        activity: Activity,
        adParams: AdContext,
        rewardHolder: AdHolder
    ): AdHost {
        val adType: AdType = adParams.get(AdType.FAILED_AD, "adType")

        // Only ordinal 19 gives a RewardVideoAd, and the return type here is AdHost rather than
        // AdApi.
        return when (adType.ordinal) {
            19 -> {
                RewardVideoAd(activity, adParams, rewardHolder)
            }
            else -> {
                FallbackAdApi(activity, adParams, rewardHolder)
            }
        }
    }
    companion object {
        /**
         * 默认值为1
         */
        private const val VIVO_CACHE_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT = 1

        @JvmStatic
        fun buildVivoAdError(code : Int, message : String?) : AdError {
            // Starts from code -1 and a fixed message, then overwrites the code, so the returned
            // error carries the caller's code together with that fixed message.
            return AdError(-1, "adPlatform error").apply {
                this.code = code
            }
        }

        /**
         * 最大有效展示次数
         */
        @JvmStatic
        fun readVivoAdMaximumEffectiveShowCount(adType: AdType): Int {
            // Returns the constant 1 for every adType, which meets the at-least-1 contract stated
            // on readAdMaximumEffectiveShowCount.
            return VIVO_CACHE_AD_MAXIMUM_EFFECTIVE_SHOW_COUNT
        }
    }
    /**
     * True only for exactly 1; 0, 2 and negative values all give false.
     */
    private fun checkSwitch(switchValue: Int): Boolean = switchValue == 1

    /**
     * 获取广告请求最大有效展示次数
     *
     * @param adType 广告类型
     *
     * @return >= 1的次数
     */
    fun readAdMaximumEffectiveShowCount(adType: AdType): Int {
        return Companion.readVivoAdMaximumEffectiveShowCount(adType)
    }

    override fun init(
        context: Context,
        adParams: AdContext,
        initCallBack: InitCallback
    ): Boolean {
        // A non-Application context leaves everything untouched and returns false.
        return if (context is Application) {
            // 绑定渠道上报并启动上报
            AdTracking.instance.channelReport = ChannelReport.instance
            // ChannelReport.instance is stored on AdTracking before its report coroutine is
            // launched, so tracking can already reach it while reporting runs.
            val channelReport = ChannelReport.instance
            // Calling launch here requires ChannelReport to be a CoroutineScope; report runs
            // asynchronously, and its outcome does not affect the return value.
            channelReport.launch {
                channelReport.report()
            }
            val sdkAppId: String = adParams.get("", "appAdId")
            val sdkInitializer = SdkInitializer.instance
            // initSdk runs in SdkInitializer's own scope and receives initCallBack, so returning
            // true only means the context was accepted and the work was launched, not that the SDK
            // is ready.
            sdkInitializer.launch {
                sdkInitializer.initSdk(context, sdkAppId, initCallBack)
            }
            true
        } else {
            false
        }
    }
}
