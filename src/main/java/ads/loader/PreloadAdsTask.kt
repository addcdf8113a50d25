/*
 * Walks the ad queue to find one ad it can show for the activity, shows it and stops. If the
 * activity's current holder is showing, a native preload is requested first. Each ad of the
 * requested style reuses a ready holder from the loading list or creates a new one. If that holder
 * is not yet ready, the task waits up to five seconds. On success the ad is shown with the given
 * layout params and the show time is recorded; on failure the ad is removed and marked as tried.
 * The loop ends when the tried count reaches the queue size, the queue runs dry or the scope is
 * cancelled.
 */
package ads.loader

import ads.config.AdQueue
import ads.AdStyle
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class PreloadAdsTask(
    private val manager: BaseNativeAdLoader,
    private val activity: Activity,
    private val queue: AdQueue,
    private val adStyle: AdStyle?,
    private val params: FrameLayout.LayoutParams,
    private val limit: Int,
    private val scale: Float
) : suspend (CoroutineScope) -> Unit {

    suspend fun run() = coroutineScope { invoke(this) }

    override suspend fun invoke(scope: CoroutineScope) {
        val holders = manager.holders
        val currentHolder = holders[activity]
        if (currentHolder != null) {
            if (currentHolder.isShowing()) {
                manager.preloadNative(activity)
            }
        }

        val loadedAds = mutableListOf<AdChannelGameDTO>()
        val total = queue.items.size
        // loadedAds holds every ad tried so far, shown-failed or skipped for style, so its size
        // reaching the queue size means nothing is left to try.
        while (scope.isActive && loadedAds.size != total) {
            val ad = queue.next() ?: break
            if (loadedAds.contains(ad)) continue

            val style = AdStyle.of(ad.adStyle, AdStyle.V21)
            // 只预加载一种style
            if (adStyle == null || style == adStyle || loadedAds.contains(ad)) {
                val loadingList = manager.loading[activity]
                var foundHolder = loadingList?.find { h -> h.placementId == ad.id }
                // A holder still loading but not ready is dropped and destroyed, and a fresh one is
                // created below.
                if (foundHolder != null && !foundHolder.isReady) {
                    manager.loading[activity]?.remove(foundHolder)
                    foundHolder.let { withContext(Dispatchers.Main) { it.destroy() } }
                    foundHolder = null
                }

                val holder = foundHolder ?: withContext(Dispatchers.Main) { manager.createHolder(activity, ad) }
                holders[activity] = holder
                val isReady: Boolean = if (holder.isReady) {
                    true
                } else {
                    // 等待一段时间，再判断是否ready
                    withTimeoutOrNull(5000L) { manager.awaitReady(holder) } ?: false
                }
                // A cancellation during the wait returns here without showing anything.
                if (!scope.isActive) return
                if (isReady) {
                    holder.layoutParams = params
                    holder.listener = AdEventListener2(manager, ad, activity, holder, loadedAds)
                    holder.show()
                    manager.lastShowTime.set(System.currentTimeMillis())
                    return
                }
                // 加载失败
                manager.remove(ad)
                holders[activity] = null
                loadedAds.add(ad)
            } else {
                loadedAds.add(ad)
            }
        }
    }
}
