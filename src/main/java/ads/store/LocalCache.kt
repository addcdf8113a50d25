package ads.store

/** Values kept in memory by key, for as long as their owner lives. */
class LocalCache {
    private val values = HashMap<String, Any?>()

    /** The value stored under key, or defaultValue when there is none. */
    fun get(defaultValue: Any?, key: String): Any? = synchronized(values) {
        if (values.containsKey(key)) values[key] else defaultValue
    }

    fun put(key: String, value: Any?) {
        synchronized(values) { values[key] = value }
    }
}
