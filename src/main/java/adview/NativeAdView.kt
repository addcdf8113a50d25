package adview

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** A native ad (adType ordinals 9 and 10), shown in the holder's container. */
class NativeAdView(activity: Activity, params: AdContext, holder: AdHolder) :
    ComponentAd(activity, params, holder, AdSession(), NATIVE_MODULE, 5) {
    init {
        loader.ad = this
    }
}
