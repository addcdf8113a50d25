package ads.base

import ads.core.AdHolder
import ads.core.AdType
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO

/** A banner's view in the banner container: the ad of its ad space shows in it. */
class AdView(activity: Activity, val dto: AdChannelGameDTO) : FrameLayout(activity) {
    val adType: AdType? = AdType.fromName(dto.adType, AdType.FAILED_AD)

    val holder = AdHolder(activity, dto).also { it.container = this }
}
