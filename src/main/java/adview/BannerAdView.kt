package adview

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** A banner drawn from a native ad (adType ordinal 11), shown in the holder's container. */
class BannerAdView(activity: Activity, params: AdContext, session: AdSession, holder: AdHolder) :
    ComponentAd(activity, params, holder, session, NATIVE_MODULE, 5) {
    init {
        loader.ad = this
    }
}
