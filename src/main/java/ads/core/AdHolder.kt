package ads.core

import ads.AdStyle
import ads.loader.AdEventListener
import ads.loader.AdLoadListener
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.AdBase
import app.common.AdContext
import app.events.AdEventDispatcher
import app.host.AdApi
import app.host.AdHost
import app.session.AdSession
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * One ad of an ad space on an activity, as the loaders handle it:
 * the app's ad adapter makes the ad of the ad space's format, which loads for the ad space's id
 * and shows in the holder's container (placed with layoutParams in the activity's content when
 * there is none). Its events go to listener (set before a load or a show); its display is told
 * to an AdLoadListener (onAdDisplayed, onAdImpression).
 */
open class AdHolder(val activity: Activity, private val space: AdChannelGameDTO) :
    ads.AdHolder(space.id, AdType.fromName(space.adType, AdType.FAILED_AD)), AdEventDispatcher.Observer {

    @Volatile
    var isReady = false
        private set

    @Volatile
    private var showing = false

    var layoutParams: FrameLayout.LayoutParams? = null

    var listener: AdEventListener? = null
        set(value) {
            field = value
            unit?.let { session(it).listenerHolder.value = value }
        }

    /** The adapter's ad, made by the first load. */
    private var unit: AdBase? = null

    fun isShowing(): Boolean = showing

    /** The ad space the ad is of. */
    override fun getDto(): AdChannelGameDTO = space

    /** The view the ad shows in: its container; a ready ad not yet shown is shown into it. */
    override fun getView(): View? {
        if (isReady && !showing) {
            show()
        }
        return container
    }

    fun load() {
        val unit = unit ?: create().also { unit = it }
        unit.observer = this
        session(unit).listenerHolder.value = listener
        if (unit is AdApi) unit.loadAd() else (unit as AdHost).loadRewardVideo()
    }

    fun show() {
        val unit = unit ?: return
        if (unit !is AdApi) {
            (unit as AdHost).showRewardVideo()
            return
        }
        if (container == null) {
            container = FrameLayout(activity).also {
                activity.requireViewById<ViewGroup>(android.R.id.content).addView(
                    it,
                    layoutParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                )
            }
        }
        unit.showAd()
    }

    /** Takes the ad and its container off the screen. */
    fun destroy() {
        container?.let { (it.parent as? ViewGroup)?.removeView(it) }
        container?.removeAllViews()
        showing = false
        setReady(false)
        unit?.observer = null
        unit = null
    }

    override fun onAdEvent(code: Int, ad: AdBase, result: Any?) {
        when (code) {
            AdEventDispatcher.LOADED -> setReady(true)
            AdEventDispatcher.ERROR -> setReady(false)
            AdEventDispatcher.SHOWN -> {
                showing = true
                setReady(false)
                (listener as? AdLoadListener)?.let {
                    it.onAdDisplayed(this)
                    it.onAdImpression(this)
                }
            }
            AdEventDispatcher.CLOSED -> showing = false
        }
    }

    private fun setReady(ready: Boolean) {
        isReady = ready
        AdLoadRegistry.instance().setReady(adType, placementId, ready)
    }

    private fun session(unit: AdBase): AdSession = unit.session as AdSession

    /** The adapter's ad of the ad space's format (the adapter's fallback for a format it has none of). */
    private fun create(): AdBase {
        val adapter = ObvavoAdApplication.adLoader
        val params = AdContext().put("adType", adType).put("placementId", placementId)
            .put("adStyle", AdStyle.of(space.adStyle, AdStyle.MULTI_STYLE))
        return when (adType) {
            AdType.BANNER_AD, AdType.NATIVE_BANNER_AD, AdType.NATIVE_AD_EX ->
                adapter.createBannerAdApi(activity, params, this)
            AdType.NATIVE_INTERS_AD, AdType.NATIVE_INTERS_VIDEO_AD, AdType.INTERSTITIAL_AD,
            AdType.INTERSTITIAL_VIDEO_AD, AdType.NATIVE_TEMPLATE_INTERS_AD ->
                adapter.createInterstitialAdApi(activity, params, this)
            AdType.REWARD_VIDEO_AD -> adapter.createRewardVideoAdApi(activity, params, this)
            else -> adapter.createNativeAdApi(activity, params, this)
        } as AdBase
    }
}
