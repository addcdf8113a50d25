package ads.loader

import ads.config.AdQueue
import ads.core.AdHolder
import ads.core.AdType
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the native ad loaders share: the queue of ad spaces of their formats (from the ad space
 * config; fallbackQueue from the settings), the ads loaded and waiting to be shown on each
 * activity (loading), the ad shown on each activity (holders) and when an ad last showed.
 */
abstract class BaseNativeAdLoader : CoroutineScope by MainScope() {

    val holders: MutableMap<Activity, AdHolder?> = Collections.synchronizedMap(WeakHashMap())

    val loading: MutableMap<Activity, MutableList<AdHolder>> = Collections.synchronizedMap(WeakHashMap())

    val lastShowTime = AtomicLong(0)

    @Volatile
    var queue = AdQueue(emptyList())

    @Volatile
    var fallbackQueue: AdQueue? = null

    /** The format the loader asks the ad space config for. */
    abstract fun getAdType(): AdType

    /** The formats of the ad spaces the loader takes. */
    abstract fun getSupportedTypes(): Array<AdType>

    /** Loads ads of the queue to be shown later. */
    abstract suspend fun load(activity: Activity)

    /** Loads the ads of the queue that callback lets through. */
    abstract suspend fun loadAds(activity: Activity, callback: (AdChannelGameDTO) -> Boolean)

    /** Shows an ad of the queue on activity, placed with params. */
    abstract suspend fun loadBanner(activity: Activity, params: FrameLayout.LayoutParams, gravity: Int, ratio: Float)

    /** Refills the fallback queue from the settings once it has run dry. */
    fun refreshQueues() {
        if (fallbackQueue?.items.isNullOrEmpty()) {
            fallbackQueue = AdQueue.fromSettings(getSupportedTypes().toList()).takeIf { it.items.isNotEmpty() }
        }
    }

    /** Fills the queue from the ad space config (force: even when it still holds ad spaces). */
    suspend fun fillQueue(force: Boolean) {
        if (!force && queue.items.isNotEmpty()) {
            return
        }
        AdQueue.fetch(getAdType(), getSupportedTypes().toList())?.let { queue = it }
    }

    fun createHolder(activity: Activity, dto: AdChannelGameDTO): AdHolder = AdHolder(activity, dto)

    /** Whether the holder's ad is ready, loading it when it is not. */
    suspend fun awaitReady(holder: AdHolder): Boolean =
        holder.isReady || withContext(Dispatchers.Main, AdReadyWaiter(holder))

    /** Takes a failed ad space out of the queue and its loaded ads out of the waiting ones. */
    fun remove(dto: AdChannelGameDTO) {
        queue.remove(dto)
        synchronized(loading) { loading.values.forEach { list -> list.removeAll { it.getDto() === dto } } }
    }

    /** Starts a load, so that an ad waits while one shows. */
    fun preloadNative(activity: Activity) {
        launch { load(activity) }
    }

    /** Loads the given ad spaces to be shown later. */
    fun preloadAds(activity: Activity, list: List<AdChannelGameDTO>) {
        launch { LoadAllAdsTask(AdQueue(list), AdFilters.DEFAULT, this@BaseNativeAdLoader, activity, 0).invoke(this) }
    }
}
