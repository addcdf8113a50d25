/*
 * Bridges an ad load listener to a suspended coroutine: after the base handling runs, a failure
 * resumes the waiting continuation with false and a successful load resumes it with true.
 */
package ads.loader

import app.core.AdInstance
import app.events.AdError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AdLoadCallback(private val continuation: CancellableContinuation<Boolean>) : AdLoadListener(0) {
    override fun onAdFailed(ad: AdInstance, adError: AdError) {
        super.onAdFailed(ad, adError)
        continuation.resume(false)
    }

    override fun onAdLoaded(ad: AdInstance) {
        super.onAdLoaded(ad)
        continuation.resume(true)
    }
}
