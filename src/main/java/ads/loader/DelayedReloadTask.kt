package ads.loader

import ads.core.AdType
import android.app.Activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits for the reload interval, starts a reload for ad type 21 and then
 * schedules itself again as the owner's reload job.
 */
class DelayedReloadTask(
    val owner: AdPreloadManager,
    val activity: Activity
) {
    suspend fun run() {
        val delayMs = owner.reloadInterval.value.get()
        // The interval is read again each round, so a change takes effect on the next wait.
        delay(delayMs)

        val adType = AdType.fromCode(21)

        owner.launch {
            ReloadAdTask(owner, activity, adType, null).run()
        }
        // Only the next round is kept in reloadJob. Cancelling it stops the chain, but not a
        // reload already launched.
        owner.reloadJob = owner.launch {
            DelayedReloadTask(owner, activity).run()
        }
    }
}
