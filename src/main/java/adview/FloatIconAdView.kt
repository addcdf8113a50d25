package adview

import ads.AdHolder
import ads.core.AdType
import android.app.Activity
import app.base.ComponentAd
import app.common.AdContext
import app.session.AdSession

/**
 * A float icon (adType ordinal 16): its placement and format come from the params
 * ("placementId", "adType"); it floats over the activity's content.
 */
class FloatIconAdView(activity: Activity, params: AdContext) : ComponentAd(
    activity, params, AdHolder(params.get("", "placementId"), params.get(AdType.FAILED_AD, "adType")),
    AdSession(), NATIVE_MODULE, 5
) {
    init {
        loader.ad = this
    }
}
