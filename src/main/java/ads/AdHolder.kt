package ads

import ads.core.AdType
import android.view.ViewGroup
import app.core.AdSettings

/**
 * The game side of an ad that the adapter creates its ad for: the placement and format, and the
 * container a view ad shows in (the activity's own when there is none). The adapter's holders of
 * every format are this class.
 */
open class AdHolder(private val placement: String, private val type: AdType?) : AdSettings {
    var container: ViewGroup? = null

    override fun getPlacementId(): String = placement

    override fun getAdType(): AdType? = type
}
