package common

import ads.AdHolder
import ads.core.AdType
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.host.AdHost
import app.host.SplashHost
import app.session.AdSession
import app.session.SplashSession

/**
 * The ad for a format the adapter has no ad for: it asks the SDK bridge for no module, so its load
 * ends in the bridge's error envelope, which its listener hears. Without a holder, the params
 * name its placement and format.
 */
class FallbackAdApi @JvmOverloads constructor(
    activity: Activity,
    params: AdContext,
    holder: AdHolder = AdHolder(params.get("", "placementId"), params.get(AdType.FAILED_AD, "adType"))
) : ComponentAd(activity, params, holder, SplashSession(), 0, 5), SplashHost, AdHost {
    init {
        loader.ad = this
    }

    override fun getSplashSession(): SplashSession = session as SplashSession

    override fun getRewardSession(): AdSession = session as AdSession

    override fun loadSplash() = loadAd()

    override fun loadRewardVideo() = loadAd()

    override fun showRewardVideo() = showAd()
}
