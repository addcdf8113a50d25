package ads.loader

import ads.config.AdQueue
import ads.core.AdType
import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * Loads the next reward video of manager ahead, from the reward ad spaces not in blockList (those
 * that failed at the last show); an ad space that fails here is blocked too.
 */
class BlockListPreloadTask(
    private val manager: AdLoadManager,
    private val activity: Activity,
    private val blockList: List<*>
) {
    suspend fun run() {
        if (manager.preloaded?.isReady == true) {
            return
        }
        val queue = AdQueue.fetch(AdType.REWARD_VIDEO_AD, listOf(AdType.REWARD_VIDEO_AD)) ?: return
        val allowed = ExcludeIdPredicate(blockList.filterIsInstance<AdChannelGameDTO>(), 0)
        for (dto in queue.items.map { it.ad }.filter(allowed)) {
            val holder = loadReady(activity, dto)
            if (holder != null) {
                manager.preloaded = holder
                return
            }
            manager.block(dto)
        }
    }
}
