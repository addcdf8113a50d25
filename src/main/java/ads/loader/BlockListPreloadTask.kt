package ads.loader

import ads.config.AdQueue
import ads.core.AdType
import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * Loads the next reward video of mgr ahead, from the reward ad spaces not in blockList (those that
 * failed at the last show); an ad space that fails here is blocked too.
 */
class BlockListPreloadTask(
    private val mgr: AdLoadManager,
    private val activity: Activity,
    private val blockList: List<*>
) {
    suspend fun run() {
        if (mgr.preloaded?.isReady == true) {
            return
        }
        val queue = AdQueue.fetch(AdType.REWARD_VIDEO_AD, listOf(AdType.REWARD_VIDEO_AD)) ?: return
        val allowed = ExcludeIdPredicate(blockList.filterIsInstance<AdChannelGameDTO>(), 0)
        for (dto in queue.items.map { it.ad }.filter(allowed)) {
            val holder = loadReady(activity, dto)
            if (holder != null) {
                mgr.preloaded = holder
                return
            }
            mgr.block(dto)
        }
    }
}
