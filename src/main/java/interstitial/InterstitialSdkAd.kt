package interstitial

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** The ad SDK's own interstitial (adType ordinals 17 and 18). */
class InterstitialSdkAd(activity: Activity, params: AdContext, holder: AdHolder) :
    ComponentAd(activity, params, holder, AdSession(), INTERSTITIAL_MODULE, 2) {
    init {
        loader.ad = this
    }
}
