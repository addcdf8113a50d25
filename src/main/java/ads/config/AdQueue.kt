package ads.config

import ads.core.AdType
import ads.loader.AdReporter
import com.google.gson.Gson
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdManagerConfig
import java.util.Collections

/**
 * The ad spaces a loader tries, in order: next() takes the head, so a queue runs dry once each of
 * its ad spaces has been tried.
 */
class AdQueue(ads: List<AdChannelGameDTO>) {
    val items: MutableList<AdEntry<AdChannelGameDTO>> =
        Collections.synchronizedList(ads.mapTo(ArrayList()) { AdEntry(it) })

    fun next(): AdChannelGameDTO? = synchronized(items) {
        if (items.isEmpty()) null else items.removeAt(0).ad
    }

    fun remove(ad: AdChannelGameDTO) {
        synchronized(items) { items.removeAll { it.ad === ad } }
    }

    companion object {
        /**
         * The ad spaces of the given formats in the ad space config, asked for as adType; null when
         * the config can't be had.
         */
        suspend fun fetch(adType: AdType, types: Collection<AdType>): AdQueue? {
            val conf = AdReporter.instance.loadConfig(adType.typeName).getOrNull() ?: return null
            return AdQueue(conf.data.orEmpty().filter { AdType.fromName(it.adType, AdType.FAILED_AD) in types })
        }

        /** The ad spaces of the given formats that the settings hold (fallbackAdSpaces, JSON). */
        fun fromSettings(types: Collection<AdType>): AdQueue {
            val json = AdManagerConfig.getInstance().getString("fallbackAdSpaces", "[]")
            val ads = Gson().fromJson(json, Array<AdChannelGameDTO>::class.java).orEmpty()
            return AdQueue(ads.filter { AdType.fromName(it.adType, AdType.FAILED_AD) in types })
        }
    }
}
