package app.report

import android.util.Log
import com.obvavo.core.net.Result

import http.RequestCallback

/**
 * Hears the end of a promotion (kind 0), ad state (1) or space log (2) upload; the upload is not
 * retried, so it only logs the outcome.
 */
class PromotionCallback(private val kind: Int) : RequestCallback {

    private val upload: String
        get() = when (kind) {
            0 -> "promotion"
            1 -> "adState"
            else -> "spaceLog"
        }

    override fun onSuccess(result: Result) {
        Log.d("PromotionCallback", "$upload upload: $result")
    }

    override fun onFailed(errMessage: String) {
        Log.w("PromotionCallback", "$upload upload failed: $errMessage")
    }
}
