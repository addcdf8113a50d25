package sdk

import android.content.Context
import app.dispatch.DispatchFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Starts the ad SDK. Its init result comes back through a kind 0 DispatchFunction, whose
 * DeliverResultTask publishes the service to SdkBridge (state 2) or marks the failure (state 3).
 */
class SdkInitializer : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    fun initSdk(context: Context, appAdId: String) {
        val service = SdkService()
        service.init(context.applicationContext, appAdId, DispatchFunction(0, service))
    }

    companion object {
        @JvmStatic
        val instance = SdkInitializer()
    }
}
