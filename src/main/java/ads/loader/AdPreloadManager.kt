package ads.loader

import ads.config.AdQueue
import ads.core.AdHolder
import ads.core.AdType
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.cocosplayer.component.GameV2Activity
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Keeps ready native express ads for the game activity and swaps them into its express slot: the
 * preload loads one (preloadAds); while the setting ariit (ms) is above 0 the reload chain
 * (DelayedReloadTask) preloads again after each such interval.
 */
class AdPreloadManager : CoroutineScope by MainScope(), GameAdLoader {

    val reloadInterval = lazy { AdFactory.ariitFactory() as AtomicLong }

    @Volatile
    var reloadJob: Job? = null

    private var reloadActivity: WeakReference<Activity>? = null

    private val lock = lazy(AdFactory.lockFactory)

    /** The express slot of each activity and format: a frame at the top of its content. */
    private val slots: MutableMap<Activity, MutableMap<AdType, ads.AdHolder>> =
        Collections.synchronizedMap(WeakHashMap())

    override suspend fun preload(activity: GameV2Activity) {
        ReloadAdTask(this, activity, AdType.NATIVE_TEMPLATE_AD, null).run()
        // One reload chain, for the latest game activity.
        if (reloadInterval.value.get() > 0 && (reloadJob?.isActive != true || reloadActivity?.get() !== activity)) {
            reloadJob?.cancel()
            reloadActivity = WeakReference(activity)
            reloadJob = launch { DelayedReloadTask(this@AdPreloadManager, activity).run() }
        }
    }

    fun slotOf(activity: Activity, adType: AdType): ads.AdHolder = synchronized(slots) {
        slots.getOrPut(activity) { HashMap() }.getOrPut(adType) {
            ads.AdHolder(adType.typeName, adType).apply {
                container = FrameLayout(activity).also {
                    activity.requireViewById<ViewGroup>(android.R.id.content).addView(
                        it,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        )
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: AdPreloadManager by lazy { AdPreloadManager() }

        /** Starts the preload of the game activity (its start calls it). */
        @JvmStatic
        fun start(activity: GameV2Activity) {
            instance.launch { PreloadCoroutine(instance, activity).run() }
        }

        /**
         * The suspend function preloadAds(host, activity, adType, condition), with its
         * continuation: an AdLoadContinuation keeps the label (the low bits of flags; the sign bit
         * marks a resumption), owner, activity, adType, condition, the ad spaces left to try
         * (filteredRef) and the one tried (selectedRef). The ad spaces of adType in the ad space
         * config that have no ready ad and that condition lets through are tried in turn; the first
         * that loads joins the ready ads and is swapped into the activity's slot. Answers true then,
         * false when none loaded (or a preload of adType runs already for the activity).
         */
        @JvmStatic
        fun preloadAds(
            host: AdPreloadManager,
            activity: Activity?,
            adType: AdType?,
            condition: PreloadCondition?,
            continuation: Continuation<Any?>
        ): Any? {
            val c: AdLoadContinuation
            var value: Any?
            if (continuation is AdLoadContinuation && continuation.flags < 0) {
                c = continuation
                c.flags -= Int.MIN_VALUE
                value = (c.result as Result<*>).getOrNull()
            } else {
                c = AdLoadContinuation(host, continuation)
                c.owner = host
                c.activity = activity
                c.adType = adType
                c.condition = condition
                value = null
            }
            val owner = c.owner!!
            val act = c.activity!!
            val type = c.adType!!
            val lock = owner.lock.value as AdLock
            val cache = ReadyAdCache.get()
            while (true) {
                when (c.flags) {
                    0 -> {
                        if (!lock.tryLock(type to act)) {
                            return false
                        }
                        // The ready ads of an activity left behind are let go.
                        cache.plans.filter { (it.ad as? AdHolder)?.activity !== act }.forEach {
                            (it.ad as? AdHolder)?.destroy()
                            cache.plans.remove(it)
                        }
                        c.selectedRef = Ref.ObjectRef()
                        c.filteredRef = Ref.ObjectRef()
                        c.flags = 1
                        value = suspend { AdQueue.fetch(type, listOf(type)) }.startCoroutineUninterceptedOrReturn(c)
                        if (value === COROUTINE_SUSPENDED) return value
                    }
                    1 -> {
                        c.filteredRef!!.element = (value as AdQueue?)?.items.orEmpty().map { it.ad }
                            .filter { !cache.has(it) && c.condition?.accept(it) != false }.toMutableList()
                        c.flags = 2
                    }
                    2 -> {
                        @Suppress("UNCHECKED_CAST")
                        val left = c.filteredRef!!.element as MutableList<AdChannelGameDTO>
                        if (left.isEmpty()) {
                            lock.unlock(type to act)
                            return false
                        }
                        val dto = left.removeAt(0)
                        c.selectedRef!!.element = dto
                        c.flags = 3
                        value = suspend { loadReady(act, dto) }.startCoroutineUninterceptedOrReturn(c)
                        if (value === COROUTINE_SUSPENDED) return value
                    }
                    3 -> {
                        val holder = value as AdHolder?
                        if (holder == null) {
                            // A failed try moves on to the next ad space.
                            c.flags = 2
                            continue
                        }
                        val dto = c.selectedRef!!.element as AdChannelGameDTO
                        holder.container = FrameLayout(act)
                        cache.plans.removeAll { it.dto?.isExpire != false }
                        cache.plans.add(AdInstanceCache(holder, dto, dto.domain))
                        if (dto.adType == AdLimitType.RT_REWARD && AdDomain.GDT == dto.domain) {
                            sdtAdInstanceImpl.INSTANCE.ad = holder
                        }
                        c.flags = 4
                        value = suspend { updateOnMainCoroutine(owner.slotOf(act, type)) }.startCoroutineUninterceptedOrReturn(c)
                        if (value === COROUTINE_SUSPENDED) return value
                    }
                    else -> {
                        lock.unlock(type to act)
                        return true
                    }
                }
            }
        }
    }
}
