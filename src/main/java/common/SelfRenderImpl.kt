package common

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** A self-render ad: the native ad's view, shown in the holder's container. */
class SelfRenderImpl(activity: Activity, params: AdContext, holder: AdHolder) :
    ComponentAd(activity, params, holder, AdSession(), NATIVE_MODULE, 5) {
    init {
        loader.ad = this
    }
}
