package ads.loader

import ads.AdHolder
import app.core.AdInstance
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.concurrent.CopyOnWriteArrayList

/** The ads the preload has made ready (AdPreloadManager), and the ids of those put on screen. */
class ReadyAdCache {
    val plans = CopyOnWriteArrayList<AdInstanceCache>()
    val shownIds = CopyOnWriteArrayList<String>()

    /** Whether a ready ad of this ad space waits to be shown. */
    fun has(dto: AdChannelGameDTO): Boolean = plans.any { it.dto?.id == dto.id && !it.dto.isExpire }

    companion object {
        val instance = lazy(AdFactory.cacheFactory)

        fun get(): ReadyAdCache = instance.value as ReadyAdCache
    }
}

/** One ready ad: the ad, its ad space and the network it is from. */
class AdInstanceCache(
    val ad: AdInstance? = null,
    val dto: AdChannelGameDTO? = null,
    val domain: String? = null
)

/** The first ready ad, not yet shown, of adItem's format. */
fun matchAd(adItem: AdHolder): AdInstanceCache? =
    ReadyAdCache.get().plans.firstOrNull { it.dto != null && !it.dto.isExpire && it.dto.adType == adItem.adType?.typeName }

/** Records that the ad of ad space id is on screen. */
fun put(id: String) {
    ReadyAdCache.get().shownIds.add(id)
}
