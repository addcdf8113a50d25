/*
 * Turns the reply to a click upload into an action event through the reporter, marked success or
 * failed with the error text appended.
 */
package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.core.net.Result
import kotlin.jvm.internal.Ref
import network.NetCallback

class ClickCallback(
    val reporter: AdReporter,
    val versionRef: Ref.ObjectRef<Any?>,
    val adId: String,
    val adType: String
) : NetCallback {

    override fun onSuccess(result: Result) {
        // A result that is not an ObvavoAdNetworkConf throws here, before the success event is
        // sent.
        result as ObvavoAdNetworkConf
        reporter.reportAction(versionRef.element as String, adId, adType, "click:success")
    }

    override fun onFailure(error: String?) {
        // A null error still yields the "click:failed:" prefix.
        val extra = if (error != null) {
            "click:failed:$error"
        } else {
            "click:failed:"
        }
        reporter.reportAction(versionRef.element as String, adId, adType, extra)
    }
}
