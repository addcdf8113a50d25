package express

import ads.AdHolder
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/**
 * An express (template) ad: mode 0 native (adType ordinal 21), 1 interstitial (23); the adapter
 * links it with its loader.
 */
class ExpressAdImpl(activity: Activity, params: AdContext, holder: AdHolder, session: AdSession, val mode: Int) :
    ComponentAd(activity, params, holder, session, NATIVE_MODULE, 5)
