package app.events

/**
 * An ad's load or show failure: the SDK's code and a message (ads.error.AdError, aderror.AdError
 * and the adapter's core.AdError name it too); detail is the failure's further description.
 */
class AdError(var code: Int, val message: String) {
    var detail: String = ""

    companion object
}
