package app.events

/**
 * An ad's load or show failure: the SDK's code and a message; detail is the failure's further
 * description. The SDK bridge's own errors (3006, 3015) come with no message: theirs is empty.
 */
class AdError(var code: Int, message: String?) {
    val message: String = message.orEmpty()
    var detail: String = ""

    companion object
}
