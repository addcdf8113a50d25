/*
 * Loads native ads of type AdType.P_NATIVE after checking config switches, picking an ad queue and
 * handing the work to a task on the matching dispatcher. loadAds fills only from the main queue
 * and runs LoadAllAdsTask on IO. loadBanner also applies a show cooldown, may fall back to
 * fallbackQueue and runs PreloadAdsTask on Main. loadJob holds the banner load started by
 * launchPreload, and both launchPreload and resumeOnActivity cancel it first.
 */
package ads.loader

import ads.core.AdType
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdManagerConfig
import com.obvavo.cocosplayer.component.GameV2Activity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeAdLoader : BaseNativeAdLoader() {

    @JvmField
    val adType = AdType.P_NATIVE
    var loadJob: Job? = null
    val pendingLoads = ConcurrentHashMap<Any, Any>()

    companion object {
        @JvmField
        val SYNC_LOCK = lazy { Any() }
    }

    suspend fun resumeOnActivity(activity: Activity) {
        // 取消当前加载任务
        loadJob?.cancel()

        // The resume only happens when holders has an entry for this activity, and the resume task
        // runs on Main. Otherwise the call just cancels the load.
        holders[activity]?.let {
            withContext(Dispatchers.Main) {
                HolderResumeTask(it).run()
            }
        }
    }

    override fun getAdType(): AdType = adType

    override fun getSupportedTypes(): Array<AdType> {
        return arrayOf(AdType.NATIVE_AD, AdType.NATIVE_VIDEO_AD, AdType.NATIVE_TEMPLATE_AD)
    }

    override suspend fun load(activity: Activity) {
        loadAds(activity, AdFilters.DEFAULT)
    }

    override suspend fun loadAds(
        activity: Activity,
        filter: (AdChannelGameDTO) -> Boolean
    ) {
        // Mode 3, or any of the three config checks failing, ends the load silently before any
        // queue work.
        val mode = AdManagerConfig.getInstance().getExpressMode()

        if (mode == 3) return
        if (!AdManagerConfig.getInstance().isSwitchOn("expressPLS")) return
        if (!AdManagerConfig.getInstance().isAdEnabled()) return
        if (!AdManagerConfig.getInstance().isAdAllowed()) return

        refreshQueues()
        val current = queue
        // A queue with no items counts as absent, which triggers one refill through
        // fillQueue(true).
        val activeQueue = if (current.items.size <= 0) null else current

        // Only the main queue is used here; an empty queue after refilling ends the load
        val resolvedQueue = if (activeQueue != null) {
            activeQueue
        } else {
            fillQueue(true)
            if (queue.items.size == 0) return
            queue
        }

        withContext(Dispatchers.IO) {
            LoadAllAdsTask(resolvedQueue, filter, this@NativeAdLoader, activity, mode).run()
        }
    }

    fun invokeSuperLoad(
        activity: Activity,
        list: List<AdChannelGameDTO>
    ) {
        super.preloadAds(activity, list)
    }

    override suspend fun loadBanner(
        activity: Activity,
        params: FrameLayout.LayoutParams,
        flipOrientation: Int,
        iconSize: Float
    ) {
        if (!AdManagerConfig.getInstance().isAdEnabled()) return
        if (!AdManagerConfig.getInstance().isAdAllowed()) return

        // The cooldown is compared against the time since the last show. With an interval of 30000
        // and the last show 20000 ms ago, 20000 < 30000, so nothing loads.
        val cooldown = AdManagerConfig.getInstance().getNativeInterval()
        val now = System.currentTimeMillis()
        val lastShow = lastShowTime.get()

        if (now - lastShow < cooldown) return

        refreshQueues()
        val current = queue
        val activeQueue = if (current.items.size <= 0) null else current

        // After refilling, an empty main queue falls back to the fallback queue
        val resolvedQueue = if (activeQueue != null) {
            activeQueue
        } else {
            fillQueue(true)
            if (queue.items.size == 0) {
                // A missing or empty fallback queue also ends the call without loading.
                val fallback = fallbackQueue ?: return
                if (fallback.items.size <= 0) return
                fallback
            } else {
                queue
            }
        }

        withContext(Dispatchers.Main) {
            PreloadAdsTask(
                this@NativeAdLoader,
                activity,
                resolvedQueue,
                null,
                params,
                flipOrientation,
                iconSize
            ).run()
        }
    }

    fun launchPreload(
        activity: GameV2Activity,
        params: FrameLayout.LayoutParams,
        flipOrientation: Int,
        iconSize: Float
    ) {
        // Cancelling first means a new call replaces any banner load still running from an earlier
        // call. launch runs in the loader's own scope.
        loadJob?.cancel()
        loadJob = launch { loadBanner(activity, params, flipOrientation, iconSize) }
    }
}
