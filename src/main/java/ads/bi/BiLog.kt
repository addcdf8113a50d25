package ads.bi

import ads.core.AdConstants
import tracking.TrackParams

/** The business events of the ads (reward earned, ad errors), reported as app events. */
class BiLog private constructor() {

    companion object {
        private val instance = BiLog()

        @JvmStatic
        fun get(): BiLog = instance
    }

    fun logEvent(name: String) {
        AdConstants.instance.reportEvent(name, TrackParams())
    }

    fun reportError(code: Int, detail: String, adType: String, message: String, extra: String) {
        val params = TrackParams().put("code", code).put("detail", detail).put("adType", adType)
            .put("message", message).put("extra", extra)
        AdConstants.instance.reportEvent("ad_error", params)
    }
}
