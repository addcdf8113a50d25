package banner

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** The ad SDK's own banner (adType ordinal 8), shown in the holder's container. */
class BannerSdkAd(activity: Activity, params: AdContext, holder: AdHolder, session: AdSession) :
    ComponentAd(activity, params, holder, session, BANNER_MODULE, 1) {
    init {
        loader.ad = this
    }
}
