package adview

import ads.AdHolder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/**
 * An interstitial drawn from a native ad (adType ordinals 12 and 13). result holds the hidden
 * clickable mask the adapter puts over the activity: while the ad shows, the mask is visible and
 * holds the ad's view, so taps don't reach the game behind it.
 */
class InterstitialAdView(activity: Activity, params: AdContext, session: AdSession, holder: AdHolder) :
    ComponentAd(activity, params, holder, session, NATIVE_MODULE, 5) {
    init {
        loader.ad = this
    }

    override fun container(): ViewGroup? = (result.value as? ViewGroup) ?: super.container()

    override fun showView(view: View?) {
        (result.value as? View)?.visibility = View.VISIBLE
        super.showView(view)
    }

    override fun removeView() {
        super.removeView()
        (result.value as? View)?.visibility = View.GONE
    }
}
