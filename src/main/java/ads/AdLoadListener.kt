package ads

import ads.loader.AdEventListener
import android.app.Activity
import android.widget.FrameLayout
import app.base.AdBase
import app.bridge.BaseComponent
import app.core.AdInstance
import app.events.AdError
import app.events.AdEventDispatcher
import app.host.AdApi
import app.host.AdHost
import tracking.LoadContext

/**
 * Hears an ad that AdController.loadAd loads (AdLoader.load makes it the ad's observer and its
 * session's listener) and answers the caller's callback: a loaded ad gets its format's switches
 * and is shown; a failed load is tried once more (loadAdRetry, retry 1) before the failure is
 * answered.
 */
class AdLoadListener(
    val ctx: LoadContext,
    val adId: String,
    val adType: String,
    val controller: AdController,
    val activity: Activity,
    val container: FrameLayout?,
    val isFullscreen: Boolean,
    val callback: AdCallback?,
    val retry: Int
) : AdEventListener(), AdEventDispatcher.Observer {
    private var lastError: AdError? = null

    /** The ad being loaded (AdLoader sets it); its own listeners hold it only weakly. */
    var ad: AdBase? = null

    override fun onAdEvent(code: Int, ad: AdBase, result: Any?) {
        when (code) {
            AdEventDispatcher.LOADED -> {
                val component = result as BaseComponent
                controller.loadedAds.add(component)
                keep(ad)
                controller.applyAdSwitch(adType, component, isFullscreen)
                callback?.onAdLoaded(ad)
                if (ad is AdApi) ad.showAd() else (ad as AdHost).showRewardVideo()
            }
            AdEventDispatcher.ERROR -> {
                if (result == null && retry == 0) {
                    controller.loadAdRetry(activity, container, adId, adType, isFullscreen, callback)
                } else {
                    callback?.onAdFailed(lastError ?: AdError(-1, "ad error"))
                }
            }
            AdEventDispatcher.CLOSED -> {
                controller.loadedAds.remove(result)
                callback?.onAdClosed()
            }
        }
    }

    /** The controller keeps the last loaded ad of each format. */
    private fun keep(ad: AdBase) {
        when (adType) {
            "banner" -> controller.bannerAd = ad as? AdApi
            "inters" -> controller.interstitialAd = ad as? AdApi
            "reward" -> controller.rewardVideoAd = ad as? AdHost
            "native" -> controller.nativeAd = ad as? AdApi
            "nativeTemplate" -> controller.nativeTemplateAd = ad as? AdApi
            "nativeInters", "nativeTemplateInters" -> controller.nativeInterstitialAd = ad as? AdApi
        }
    }

    override fun onAdError(ad: AdInstance, error: AdError) {
        super.onAdError(ad, error)
        lastError = error
    }

    override fun onEarnReward(ad: AdInstance) {
        super.onEarnReward(ad)
        callback?.onAdRewarded()
    }
}
