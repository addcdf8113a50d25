package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient

/**
 * Suspends until ConfigCallback resumes the continuation. urlRef.element is read once, when the
 * request is issued.
 */
suspend fun fetchConfigCoroutine(
    urlRef: Ref.ObjectRef<String>,
    data: LinkedHashMap<String, Any?>,
    reporter: AdReporter,
    adType: String
): ObvavoAdNetworkConf = suspendCancellableCoroutine {
    HttpClient.getInstance().request(
        urlRef.element,
        data,
        ObvavoAdNetworkConf::class.java,
        ConfigCallback(it, reporter, adType)
    )
}
