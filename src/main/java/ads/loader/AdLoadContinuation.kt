@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ads.loader

import ads.core.AdType
import android.app.Activity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation of the suspend call AdPreloadManager.preloadAds.
 */
class AdLoadContinuation(
    val host: AdPreloadManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: AdPreloadManager? = null
    var activity: Activity? = null
    var adType: AdType? = null
    var condition: PreloadCondition? = null
    var selectedRef: Ref.ObjectRef<Any?>? = null
    var filteredRef: Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells preloadAds it is being resumed. It then takes owner, activity, type
        // and condition from the fields here, not from the null arguments.
        this.flags = this.flags or Int.MIN_VALUE
        return AdPreloadManager.preloadAds(host, null, null, null, this)
    }
}
