package express

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/** An express (template) banner (adType ordinal 22); the adapter links it with its loader. */
class BannerAdImpl(activity: Activity, params: AdContext, holder: AdHolder, session: AdSession) :
    ComponentAd(activity, params, holder, session, NATIVE_MODULE, 5)
