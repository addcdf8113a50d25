package ads.util

/** The app's times that outlive a restart. */
object Clock {
    private const val FIRST_OPEN_TIME_KEY = "firstOpenTime"

    /**
     * When the app was first opened here (epoch ms), kept in the "obvavoConf" store; the first
     * call, made by the app's start, records it.
     */
    @JvmStatic
    fun getFirstOpenTime(): Long {
        val store = ConfigStore.getInstance("obvavoConf")
        val stored = store.getLong(0L, FIRST_OPEN_TIME_KEY)
        if (stored > 0L) {
            return stored
        }
        val now = System.currentTimeMillis()
        store.putLong(now, FIRST_OPEN_TIME_KEY)
        return now
    }
}
