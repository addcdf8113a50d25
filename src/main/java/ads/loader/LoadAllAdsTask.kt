/*
 * Loads, one at a time, every queued ad that passes the predicate and is neither the activity's
 * current holder nor already loading, adding each loaded holder to the activity's loading list.
 * Holders are created and loaded on the main thread, with a one-second pause between attempts. The
 * filtered candidate list is returned whether or not any load succeeds.
 */
package ads.loader

import ads.config.AdEntry
import ads.config.AdQueue
import ads.core.AdHolder
import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * 加载所有符合条件的广告
 */
internal class LoadAllAdsTask(
    private val queue: AdQueue,
    private val predicate: (AdChannelGameDTO) -> Boolean,
    private val manager: BaseNativeAdLoader,
    private val activity: Activity,
    private val maxCount: Int
) : suspend (CoroutineScope) -> List<AdEntry<AdChannelGameDTO>> {
    suspend fun run() = coroutineScope { invoke(this) }

    override suspend fun invoke(scope: CoroutineScope): List<AdEntry<AdChannelGameDTO>> {
        val filtered = queue.items.filter { entry -> predicate(entry.ad) }
        val notLoad = filtered.filter { entry -> manager.holders[activity]?.let { it.placementId != entry.ad.id } ?: true }
        val notLoading = notLoad.filter { entry -> !(manager.loading[activity]?.map { holder -> holder.placementId }?.contains(entry.ad.id) ?: false) }
        // On first use the loading list is created synchronized and stored in the manager, so
        // later loads for this activity share it.
        val activeList = manager.loading[activity] ?: Collections.synchronizedList(mutableListOf<AdHolder>()).also { manager.loading[activity] = it }
        for (entry in notLoading) {
            val ad = entry.ad
            val holder = withContext(Dispatchers.Main) { manager.createHolder(activity, ad) }
            val loaded = withContext(Dispatchers.Main, AdReadyWaiter(holder))
            if (loaded) {
                activeList.add(holder)
                // When maxCount is 1 or 2, the first successful load ends the loop; any other
                // value lets every candidate be tried.
                if (maxCount == 1 || maxCount == 2) return notLoading
            }
            delay(1000L)
        }
        return notLoading
    }
}
