/*
 * Bridges into preloadAds by handing it the caller's continuation directly, so preloadAds either
 * returns its result at once or suspends run until it resumes.
 */
package ads.loader

import ads.core.AdType
import android.app.Activity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs AdPreloadManager.preloadAds for the given ad type.
 */
class ReloadAdTask(
    val owner: AdPreloadManager,
    val activity: Activity,
    val adType: AdType,
    val condition: PreloadCondition?
) {
    suspend fun run() {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            AdPreloadManager.preloadAds(owner, activity, adType, condition, continuation)
        }
    }
}
