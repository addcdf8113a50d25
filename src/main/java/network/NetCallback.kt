package network

import http.RequestCallback

/** A RequestCallback whose failure arrives as onFailure. */
interface NetCallback : RequestCallback {
    fun onFailure(error: String?)

    override fun onFailed(errMessage: String) = onFailure(errMessage)
}
