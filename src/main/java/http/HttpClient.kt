/*
 * Sends POST requests through one shared OkHttpClient and parses each reply into the Result
 * subclass the caller names. post and request only build the body. send rewrites the address and
 * enqueues the call; on OkHttp's thread it parses the reply with Gson and tags it with the
 * caller's original url. Each outcome, success or failure, reaches the RequestCallback once,
 * through a main-looper Handler.
 */
package http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.obvavo.ads.manager.AdManagerConfig
import com.obvavo.core.net.Result
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The app's HTTP client: posts JSON (or a form), parses the reply into the Result type it is
 * handed and calls back on the main thread. The setting HTTP_BASE_URL, when set, replaces the
 * scheme, host and port of every address (to reach a server on this machine).
 */
class HttpClient private constructor() {

    /**
     * The singleton holds one client and one Gson, so every call shares OkHttp's connection pool.
     */
    private val client = OkHttpClient()
    private val gson = Gson()

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        private val shared by lazy { HttpClient() }

        @JvmStatic
        fun getInstance(): HttpClient = shared
    }

    fun post(url: String, json: String, type: Class<out Result>, callback: RequestCallback) {
        send(url, json.toRequestBody(JSON), type, callback)
    }

    /** Posts the map as a form; null values are left out. */
    fun request(url: String, params: Map<String, Any?>, type: Class<out Result>, callback: RequestCallback) {
        val form = FormBody.Builder()
        // Each non-null value is sent as its toString, so 5 becomes "5" and true becomes "true".
        params.forEach { (key, value) -> if (value != null) form.add(key, value.toString()) }
        send(url, form.build(), type, callback)
    }

    private fun onMain(block: () -> Unit) {
        // OkHttp calls back on its own threads, so this moves every callback onto the UI thread.
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun address(url: String): HttpUrl {
        val target = url.toHttpUrl()
        // Read on every request, so a changed HTTP_BASE_URL applies to the next call. A blank or
        // whitespace-only value means no rewrite.
        val base = AdManagerConfig.getInstance().getString("HTTP_BASE_URL", "").trim()
        if (base.isEmpty()) {
            return target
        }
        val baseUrl = base.toHttpUrl()
        // Only the scheme, host and port come from the base; the path and query stay the target's.
        // A malformed url or base makes toHttpUrl throw on the caller's thread, before anything is
        // enqueued.
        return target.newBuilder().scheme(baseUrl.scheme).host(baseUrl.host).port(baseUrl.port).build()
    }

    private fun send(url: String, body: RequestBody, type: Class<out Result>, callback: RequestCallback) {
        // The tag is the caller's url before rewriting, and it is what later lands on the Result.
        val request = Request.Builder().url(address(url)).tag(url).post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Some IOExceptions carry no message, so the exception's toString is used instead.
                val message = e.message ?: e.toString()
                onMain { callback.onFailed(message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path; the body is read to a string inside it.
                val result: Result? = response.use {
                    if (!it.isSuccessful) {
                        null
                    } else {
                        // A parse error or a missing or empty body gives null instead of throwing,
                        // so it is reported below as a format failure.
                        runCatching { gson.fromJson(it.body?.string(), type) }.getOrNull()
                    }
                }
                if (result == null) {
                    // Separates the two null cases: a non-2xx status gives e.g. "http 404", and a
                    // 2xx reply that failed to parse gives the format message.
                    val message = if (response.isSuccessful) "format network json failed" else "http ${response.code}"
                    onMain { callback.onFailed(message) }
                } else {
                    // The tag is set on the worker thread before posting, so the callback already
                    // sees it.
                    result.setTag(call.request().tag())
                    onMain { callback.onSuccess(result) }
                }
            }
        })
    }
}
