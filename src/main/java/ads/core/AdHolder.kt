package ads.core

import ads.loader.AdEventListener
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * One ad of an ad space on an activity, as the loaders handle it (adcore.AdHolder names it
 * too): the app's ad adapter makes the ad of the ad space's format, which loads for the ad space's
 * id and shows in the holder's container, placed with layoutParams. Its events go to listener (set
 * through builder().delegate before a load or a show).
 */
open class AdHolder(val activity: Activity, private val space: AdChannelGameDTO) :
    ads.AdHolder(space.id, AdType.from(space.adType, AdType.FAILED_AD)) {

    /** The ad the loaders set up and ask about: the holder, which keeps the adapter's ad. */
    val ad: AdHolder get() = this

    @Volatile
    var isReady = false
        private set

    @Volatile
    private var showing = false

    var layoutParams: FrameLayout.LayoutParams? = null

    var listener: AdEventListener? = null

    fun builder(): AdHolder = this

    val delegate: AdHolder get() = this

    fun isShowing(): Boolean = showing

    /** The ad space the ad is of. */
    override fun getDto(): AdChannelGameDTO = space

    /** The view the ad shows in: its container; a ready ad not yet shown is shown into it. */
    override fun getView(): View? {
        if (isReady && !showing) {
            show()
        }
        return container
    }

    fun load() {
        TODO("loads through issue 5's ad adapter once issue 5 is merged")
    }

    fun show() {
        TODO("shows through issue 5's ad adapter once issue 5 is merged")
    }

    fun destroy() {
        TODO("destroys through issue 5's ad adapter once issue 5 is merged")
    }
}
