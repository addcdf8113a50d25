package ads.loader

import ads.config.AdQueue
import ads.core.AdHolder
import ads.core.AdType
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the game's reward videos, one at a time (showing): the ad preloaded, when it is ready,
 * else the first of the reward ad spaces of the ad space config that loads, with a
 * PreloadAdListener that tells the caller true once the reward is earned, or false on a close
 * without it. Ad spaces that failed are blocked (blockList) until a show succeeds.
 */
class AdLoadManager : CoroutineScope by MainScope() {

    val showing = AtomicBoolean(false)

    val blockList = CopyOnWriteArrayList<AdChannelGameDTO>()

    /** The reward video loaded ahead for the next show (BlockListPreloadTask). */
    @Volatile
    var preloaded: AdHolder? = null

    /** The ad on screen: its listeners hold it weakly, so the manager keeps it while it shows. */
    @Volatile
    var shown: AdHolder? = null

    /** The ad of config failed to show: its ad space is blocked and the show is over. */
    fun markFailed(config: AdChannelGameDTO) {
        block(config)
        showing.set(false)
    }

    fun block(config: AdChannelGameDTO) {
        if (blockList.none { it.id == config.id }) {
            blockList.add(config)
        }
    }

    /**
     * Shows a reward video on activity; callback hears true once the reward is earned, false on a
     * close without it, or when no ad could be shown.
     */
    fun showReward(activity: Activity, callback: (Boolean) -> Unit) {
        launch {
            suspendCoroutineUninterceptedOrReturn<Any?> { showRewardAd(this@AdLoadManager, activity, RewardRequest(callback), it) }
        }
    }

    companion object {
        @JvmStatic
        val instance: AdLoadManager by lazy { AdLoadManager() }

        /**
         * The suspend function showRewardAd(host, activity, request), with its continuation: a
         * LoadContinuation keeps the label (the low bits of flags; the sign bit marks a resumption),
         * owner, activity, request, the ad spaces blocked (blockRef) and those left to try (listRef).
         * Answers true once an ad shows, false when none could.
         */
        @JvmStatic
        fun showRewardAd(host: AdLoadManager, activity: Activity?, request: RewardRequest?, continuation: Continuation<Any?>): Any? {
            val c: LoadContinuation
            var value: Any?
            if (continuation is LoadContinuation && continuation.flags < 0) {
                c = continuation
                c.flags -= Int.MIN_VALUE
                value = (c.result as Result<*>).getOrNull()
            } else {
                c = LoadContinuation(host, continuation)
                c.owner = host
                c.activity = activity
                c.request = request
                value = null
            }
            val owner = c.owner!!
            val act = c.activity!!
            val request = c.request!!
            while (true) {
                when (c.flags) {
                    0 -> {
                        if (!owner.showing.compareAndSet(false, true)) {
                            request.callback(false)
                            return false
                        }
                        c.blockRef = Ref.ObjectRef<Any?>().apply { element = ArrayList(owner.blockList) }
                        c.listRef = Ref.ObjectRef<Any?>().apply { element = ArrayList<AdChannelGameDTO>() }
                        val ready = owner.preloaded?.takeIf { it.isReady && owner.blockList.none { b -> b.id == it.placementId } }
                        owner.preloaded = null
                        if (ready != null) {
                            c.flags = 3
                            value = ready
                            continue
                        }
                        c.flags = 1
                        value = suspend { AdQueue.fetch(AdType.REWARD_VIDEO_AD, listOf(AdType.REWARD_VIDEO_AD)) }
                            .startCoroutineUninterceptedOrReturn(c)
                        if (value === COROUTINE_SUSPENDED) return value
                    }
                    1 -> {
                        @Suppress("UNCHECKED_CAST")
                        val blocked = ExcludeIdPredicate(c.blockRef!!.element as List<AdChannelGameDTO>, 0)
                        c.listRef!!.element = (value as AdQueue?)?.items.orEmpty().map { it.ad }.filter(blocked).toMutableList()
                        c.flags = 2
                    }
                    2 -> {
                        @Suppress("UNCHECKED_CAST")
                        val left = c.listRef!!.element as MutableList<AdChannelGameDTO>
                        if (left.isEmpty()) {
                            owner.showing.set(false)
                            request.callback(false)
                            return false
                        }
                        val dto = left[0]
                        c.flags = 3
                        value = suspend { loadReady(act, dto) }.startCoroutineUninterceptedOrReturn(c)
                        if (value === COROUTINE_SUSPENDED) return value
                    }
                    else -> {
                        val holder = value as AdHolder?
                        if (holder == null) {
                            // A failed try moves on to the next ad space.
                            @Suppress("UNCHECKED_CAST")
                            owner.block((c.listRef!!.element as MutableList<AdChannelGameDTO>).removeAt(0))
                            c.flags = 2
                            continue
                        }
                        holder.listener =
                            PreloadAdListener(owner, holder.getDto(), request.callback, Ref.BooleanRef())
                        owner.shown = holder
                        holder.show()
                        val blocked = ArrayList(owner.blockList)
                        owner.blockList.clear()
                        // The next one is loaded ahead, from the main thread (slot 0: BlockListPreloadTask).
                        Handler(Looper.getMainLooper()).post(DeferredActionRunnable(owner, act, blocked, 0))
                        return true
                    }
                }
            }
        }
    }
}

/** Loads the ad of an ad space on activity: its holder once loaded, null when it failed. */
internal suspend fun loadReady(activity: Activity, dto: AdChannelGameDTO): AdHolder? =
    withContext(Dispatchers.Main) {
        val holder = AdHolder(activity, dto)
        if (AdReadyWaiter(holder).invoke(this)) holder else null
    }
