package ads.core

import java.util.concurrent.ConcurrentHashMap

/** Knows which ad spaces have an ad loaded and not yet shown, by format and id. */
class AdLoadRegistry private constructor() {
    private val ready = ConcurrentHashMap<String, Boolean>()

    companion object {
        private val instance = AdLoadRegistry()

        @JvmStatic
        fun instance(): AdLoadRegistry = instance
    }

    fun isReady(adType: AdType?, placementId: String, defaultValue: Boolean): Boolean =
        ready[key(adType, placementId)] ?: defaultValue

    fun setReady(adType: AdType?, placementId: String, isReady: Boolean) {
        ready[key(adType, placementId)] = isReady
    }

    /** The session the space-log reports of a load carry: the app state's report tag. */
    fun sessionId(): String = AdConstants.instance.getReportTag()

    private fun key(adType: AdType?, placementId: String) = "${adType?.typeName}:$placementId"
}
