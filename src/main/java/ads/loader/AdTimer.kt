package ads.loader

import ads.AdHolder
import java.util.WeakHashMap

/** When each ad holder last got a new ad on screen (updateTime). */
class AdTimer {
    val times: MutableMap<AdHolder, Long> = java.util.Collections.synchronizedMap(WeakHashMap())

    companion object {
        val instance = lazy(AdFactory.timerFactory)
    }
}

/** Records that adItem got a new ad on screen now. */
fun updateTime(adItem: AdHolder) {
    (AdTimer.instance.value as AdTimer).times[adItem] = System.currentTimeMillis()
}
