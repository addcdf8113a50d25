package ads.loader

import ads.login.LoginFailureCallback
import ads.user.UserCenterCallback
import ads.user.UserCenterRequest
import android.app.Activity
import app.gamesdk.support.GameSdkHelper
import app.gamesdk.support.PaymentSdk
import app.gamesdk.support.SdkCallbackAdapter
import com.obvavo.cocosplayer.component.GameV2Activity
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter
import kotlinx.coroutines.launch

/**
 * Runnable that performs one deferred action, chosen by slotType:
 *   0 = launch BlockListPreloadTask on the AdLoadManager with the block list
 *   1 = log in through the GameSdkHelper's payment SDK
 *   2 = VivoUserCenter.handleRequest(target, activity, payload)
 *   3 = VivoUserCenter.handleCallback(target, payload, activity)
 */
class DeferredActionRunnable(
    val target: Any?,
    val activity: Activity,
    val payload: Any?,
    val slotType: Int
) : Runnable {

    /**
     * Builds a slot-3 runnable that carries the callback as its payload.
     */
    constructor(
        userCenter: VivoUserCenter,
        callback: UserCenterCallback,
        activity: Activity
    ) : this(userCenter, activity, callback, 3)

    override fun run() {
        // Any slotType other than 0 to 2 is handled as 3. A target or payload of the wrong type
        // throws ClassCastException.
        when (slotType) {
            0 -> {
                val manager = target as AdLoadManager
                val blockList = payload as List<*>
                // The preload runs as a coroutine on the manager, so run returns before it
                // finishes.
                manager.launch { BlockListPreloadTask(manager, activity, blockList).run() }
            }
            1 -> {
                val controller = target as GameSdkHelper
                val gameActivity = activity as GameV2Activity
                // The payload is also cast to GameSdkHelper and passed to both callbacks as the
                // login target.
                val loginTarget = payload as GameSdkHelper
                val callback = SdkCallbackAdapter(controller, gameActivity, loginTarget)
                val failureCallback = LoginFailureCallback(gameActivity, loginTarget)
                (controller.primary as PaymentSdk).login(gameActivity, callback, failureCallback)
            }
            2 -> VivoUserCenter.handleRequest(target as VivoUserCenter, activity, payload as UserCenterRequest)
            else -> { VivoUserCenter.handleCallback(target as VivoUserCenter, payload as UserCenterCallback, activity) }
        }
    }
}
