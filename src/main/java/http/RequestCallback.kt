package http

import com.obvavo.core.net.Result

/** Hears how a request of HttpClient ended, on the main thread. */
interface RequestCallback {
    fun onSuccess(result: Result)

    fun onFailed(errMessage: String)
}
