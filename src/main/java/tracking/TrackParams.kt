package tracking

import com.google.gson.Gson

/** The values an app event carries (AdConstants.reportEvent); written as JSON. */
class TrackParams {
    val values = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?): TrackParams {
        values[key] = value
        return this
    }

    override fun toString(): String = Gson().toJson(values)
}
