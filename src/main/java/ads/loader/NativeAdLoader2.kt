/*
 * Native ad loader of type P_NATIVE that accepts NATIVE_AD_EX and NATIVE_VIDEO_AD_EX entries.
 * loadBanner and loadAds both check the AdManagerConfig switches, refresh the queues and refill
 * the main queue once if it is empty. Each then hands the list to a task: PreloadAdsTask runs on
 * Main for banners and LoadAllAdsTask runs on IO for bulk loads. startLoad and destroyAd manage a
 * single refresh job that runs ShowBannerCoroutine, launched in the loader's own coroutine scope.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import ads.core.AdType
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdManagerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 原生广告加载
 */
class NativeAdLoader2 : BaseNativeAdLoader() {
    override fun getAdType() = AdType.P_NATIVE

    override fun getSupportedTypes() = arrayOf(
        AdType.NATIVE_AD_EX,
        AdType.NATIVE_VIDEO_AD_EX
    )

    /**
     * Holds at most one banner refresh coroutine. startLoad cancels the old job before replacing
     * it, and destroyAd cancels it.
     */
    private var refreshJob: Job? = null

    override suspend fun loadBanner(
        activity: Activity, layoutParams: FrameLayout.LayoutParams, gravity: Int, ratio: Float
    ) {
        if (!AdManagerConfig.getInstance().isAdEnabled() || !AdManagerConfig.getInstance().isAdAllowed()) {
            return
        }
        val interval = AdManagerConfig.getInstance().getNativeInterval()
        // Requests closer than getNativeInterval() ms to the last show are dropped. For example, with
        // an interval of 30000 and the last show 10 s ago, this returns.
        if (System.currentTimeMillis() - lastShowTime.get() < interval) {
            return
        }
        refreshQueues()

        // 主队列为空时先补充，仍为空则使用备用队列
        val adList = queue.takeIf { it.items.size > 0 } ?: run {
            fillQueue(true)
            // Only banners fall back to fallbackQueue. If every queue is empty after the refill,
            // the method returns without loading.
            queue.takeIf { it.items.size > 0 } ?: fallbackQueue?.takeIf { it.items.size > 0 } ?: return
        }

        withContext(Dispatchers.Main) {
            PreloadAdsTask(
                this@NativeAdLoader2, activity, adList, null, layoutParams, gravity, ratio
            ).run()
        }
    }

    override suspend fun loadAds(activity: Activity, callback: (AdChannelGameDTO) -> Boolean) {
        // Bid mode 3 returns at once. Any other value is passed on to LoadAllAdsTask.
        val bid = AdManagerConfig.getInstance().getBidMode()
        if (bid == 3) {
            return
        }

        // Bulk loading also requires the "expressPLS" switch to be on.
        if (!AdManagerConfig.getInstance().isSwitchOn("expressPLS")) {
            return
        }

        if (!AdManagerConfig.getInstance().isAdEnabled() || !AdManagerConfig.getInstance().isAdAllowed()) {
            return
        }

        refreshQueues()

        val adList = queue.takeIf { it.items.size > 0 } ?: run {
            fillQueue(true)
            // Unlike loadBanner, there is no fallback queue here: if the queue is still empty
            // after the refill, the method returns.
            queue.takeIf { it.items.size > 0 } ?: return
        }

        withContext(Dispatchers.IO) {
            LoadAllAdsTask(
                adList, callback, this@NativeAdLoader2, activity, bid
            ).run()
        }
    }

    override suspend fun load(activity: Activity) {
        // The callback always returns true, so load accepts every entry that loadAds passes to it.
        loadAds(activity) { true }
    }

    internal fun startLoad(activity: Activity, layoutParams: FrameLayout.LayoutParams, gravity: Int) {
        refreshJob?.cancel()
        refreshJob = launch {
            ShowBannerCoroutine(this@NativeAdLoader2, activity, layoutParams, gravity).run()
        }
    }

    suspend fun destroyAd(activity: Activity) {
        refreshJob?.cancel()
        // Only the holder mapped to this activity is destroyed, on the main thread. If the map has
        // no holder for the activity, only the job is cancelled.
        holders[activity]?.let {
            withContext(Dispatchers.Main) { it.destroy() }
        }
    }

    internal fun callSuperLoad(activity: Activity, adLoadInfo: List<AdChannelGameDTO>) {
        // Calls the base class's preloadAds directly, which lets other code in the module reach
        // it.
        super.preloadAds(activity, adLoadInfo)
    }

    companion object {
        @JvmField
        val instanceLazy = lazy { AdFactory.nativeLoaderFactory() }
    }
}
