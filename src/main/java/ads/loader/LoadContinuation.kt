/*
 * Saves the locals of a suspended reward-ad call between resumptions. invokeSuspend stores the
 * outcome, sets the sign bit of flags and re-enters showRewardAd with null arguments, so it
 * restores owner, activity and request from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ads.loader

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation of the suspend call AdLoadManager.showRewardAd.
 */
class LoadContinuation(
    val host: AdLoadManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: AdLoadManager? = null
    var activity: Activity? = null
    var request: RewardRequest? = null
    var blockRef: Ref.ObjectRef<Any?>? = null
    var listRef: Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR keeps the lower flag bits intact while marking the call as a resume.
        this.flags = this.flags or Int.MIN_VALUE
        return AdLoadManager.showRewardAd(host, null, null, this)
    }
}
