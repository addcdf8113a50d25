/*
 * Turns an ad holder's callback-based load into a suspending call that yields true when the ad
 * loads and false when it fails.
 */
package ads.loader

import ads.core.AdHolder
import ads.core.AdLoadRegistry
import app.report.SpaceLogReporter
import app.report.SpaceLogAdState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class AdReadyWaiter(private val holder: AdHolder) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return suspendCancellableCoroutine { c ->
            if (AdLoadRegistry.instance().isReady(holder.adType, holder.placementId, false)) {
                // An ad the registry already reports as ready yields false here, so no second load
                // is started for it.
                c.resume(false)
            } else {
                // The callback is attached before load() is called, so a result delivered during
                // load() still resumes this continuation.
                holder.listener = AdLoadCallback(c)
                SpaceLogReporter.instance.reportAdState(
                    AdLoadRegistry.instance().sessionId(),
                    SpaceLogAdState.AD_LOAD,
                    holder.placementId,
                    holder.adType?.typeName,
                    false
                )
                holder.load()
            }
        }
    }
}
