package ads.loader

import ads.base.AdRequest
import ads.base.AdView
import ads.config.AdQueue
import ads.core.AdType
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.cocosplayer.component.GameV2Activity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The game activity's banners: the queue of banner ad spaces (from the ad space config), the
 * banners showing by format (shownAds) in the activity's banner container, when one last showed,
 * how many loads in a row showed none (failCount) and the ad spaces that failed, which are tried
 * last the next time the queue is filled.
 */
class AdController : CoroutineScope by MainScope() {

    val shownAds = ConcurrentHashMap<AdType, AdView>()

    val isLoading = AtomicBoolean(false)

    val lastShowTime = AtomicLong(0)

    val failCount = AtomicInteger(0)

    private val failed = ConcurrentHashMap.newKeySet<String>()

    @Volatile
    private var queue = AdQueue(emptyList())

    @Volatile
    private var refreshJob: Job? = null

    private var refreshActivity: WeakReference<Activity>? = null

    fun markFailed(dto: AdChannelGameDTO) {
        failed.add(dto.id)
    }

    fun isAdShown(activity: Activity): Boolean = getContainer(activity).childCount > 0

    /** Loads a banner on activity from the queue, which is filled again once it has run dry. */
    suspend fun loadMulti(activity: Activity) {
        if (queue.items.isEmpty()) {
            AdQueue.fetch(AdType.BANNER_AD, BANNER_TYPES)?.let { fetched ->
                queue = AdQueue(fetched.items.map { it.ad }.sortedBy { it.id in failed })
            }
        }
        LoadNativeAdsCoroutine(this, activity, queue, AdRequest(this, null, null, 1)).run()
    }

    /**
     * Starts the banner cycle of activity, unless it runs already: the banners are loaded
     * (MultiBannerLoader), then again after each banner refresh interval, while the activity lives.
     */
    fun startRefresh(activity: Activity) {
        if (refreshJob?.isActive == true && refreshActivity?.get() === activity) {
            return
        }
        refreshJob?.cancel()
        if (refreshActivity?.get() !== activity) {
            // The banners shown (or being loaded) were another activity's.
            shownAds.clear()
            isLoading.set(false)
        }
        refreshActivity = WeakReference(activity)
        refreshJob = launch {
            while (!activity.isDestroyed) {
                MultiBannerLoader(this@AdController, activity).invoke(this)
                delay(refreshTime.value.get())
            }
        }
    }

    companion object {
        /** The formats a banner ad space may have. */
        val BANNER_TYPES = listOf(AdType.BANNER_AD, AdType.NATIVE_BANNER_AD, AdType.NATIVE_AD_EX)

        val instanceLazy = lazy(AdFactory.controllerFactory)

        @JvmStatic
        val instance: AdController
            get() = instanceLazy.value as AdController

        /** The banner refresh interval (ms). */
        val refreshTime = lazy { AdFactory.refreshTimeFactory() as AtomicLong }

        private val registry = lazy(AdFactory.registryFactory)

        /** The banner container of activity. */
        @JvmStatic
        fun getContainer(activity: Activity): FrameLayout = (registry.value as AdViewRegistry).containerOf(activity)

        /** Starts the banners of the game activity (its start calls it). */
        @JvmStatic
        fun start(activity: GameV2Activity) {
            instance.launch(block = AdLoadLauncher(instance, activity))
        }
    }
}

/** Sets the activity's banners up: its banner container and controller's banner cycle. */
fun Activity.initBanner(controller: AdController) {
    AdController.getContainer(this)
    controller.startRefresh(this)
}
