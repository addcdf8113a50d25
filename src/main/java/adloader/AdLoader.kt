package adloader

import ads.AdHolder
import ads.AdLoadListener
import ads.AdRequest
import ads.core.AdType
import app.base.AdBase
import app.common.AdContext
import app.host.AdApi
import app.host.AdHost
import app.session.AdSession
import app.ui.DialogUtils
import com.obvavo.ads.adTools.conf.AdConfig
import com.obvavo.ads.component.ObvavoAdApplication
import holder.LazyHolder

/** Loads the ads AdController asks for, through the app's ad adapter. */
object AdLoader {
    /** The loader, for DialogUtils.getAdLoader. */
    @JvmField
    val holder: LazyHolder = DialogUtils.createLazy { AdLoader }

    /**
     * Finds the format of the request's placement in the ad config, has the adapter create that
     * format's ad (a format it has no ad for gets its fallback, whose load fails) and loads it,
     * with listener as its observer and listener.
     */
    @JvmStatic
    fun load(request: AdRequest, listener: AdLoadListener) {
        if (!request.enabled) {
            return
        }
        val type = AdType.fromName(AdConfig.get().findType(request.id), AdType.FAILED_AD)
        val adapter = ObvavoAdApplication.adLoader
        val activity = listener.activity
        val holder = AdHolder(listener.adId, type).apply { container = listener.container }
        val params = AdContext().put("adType", type).put("placementId", listener.adId).put("adMj", listener.isFullscreen)
        val ad: Any = when (type) {
            AdType.BANNER_AD, AdType.NATIVE_BANNER_AD, AdType.NATIVE_AD_EX ->
                adapter.createBannerAdApi(activity, params, holder)
            AdType.NATIVE_INTERS_AD, AdType.NATIVE_INTERS_VIDEO_AD, AdType.INTERSTITIAL_AD,
            AdType.INTERSTITIAL_VIDEO_AD, AdType.NATIVE_TEMPLATE_INTERS_AD ->
                adapter.createInterstitialAdApi(activity, params, holder)
            AdType.FLOAT_ICON_AD -> adapter.createFloatIconAdApi(activity, params, holder)
            AdType.REWARD_VIDEO_AD -> adapter.createRewardVideoAdApi(activity, params, holder)
            else -> adapter.createNativeAdApi(activity, params, holder)
        }
        ad as AdBase
        ad.observer = listener
        listener.ad = ad
        (ad.session as AdSession).listenerHolder.value = listener
        if (ad is AdApi) ad.loadAd() else (ad as AdHost).loadRewardVideo()
    }
}
