/*
 * Bridges the callback-style HttpClient.request into a suspend call by handing the continuation to
 * ConfigCallback, which resumes it. A cancellation such as a timeout ends the wait. Nothing here
 * cancels the request itself.
 */
package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient

/** Suspends until ConfigCallback resumes the continuation. */
suspend fun fetchConfigCoroutine(
    url: String,
    data: LinkedHashMap<String, Any?>,
    reporter: AdReporter,
    adType: String
): ObvavoAdNetworkConf = suspendCancellableCoroutine {
    HttpClient.getInstance().request(
        url,
        data,
        ObvavoAdNetworkConf::class.java,
        ConfigCallback(it, reporter, adType)
    )
}
