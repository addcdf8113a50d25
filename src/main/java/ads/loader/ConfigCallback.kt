package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.core.net.Result
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import network.NetCallback

/**
 * Resumes the ad space config request (fetchConfigCoroutine) with the server's reply when its
 * code is 0, else with the failure. A reply that comes after the request was given up is dropped.
 */
class ConfigCallback(
    val continuation: CancellableContinuation<ObvavoAdNetworkConf>,
    val reporter: AdReporter,
    val adType: String
) : NetCallback {

    override fun onSuccess(result: Result) {
        result as ObvavoAdNetworkConf
        if (result.code == 0) {
            continuation.resume(result)
        } else {
            onFailure("ad space config of $adType: code ${result.code} ${result.msg}")
        }
    }

    override fun onFailure(error: String?) {
        if (continuation.isActive) {
            continuation.resumeWithException(IOException(error ?: "ad space config of $adType failed"))
        }
    }
}
