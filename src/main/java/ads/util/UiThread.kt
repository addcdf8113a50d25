package ads.util

import android.os.Handler
import android.os.Looper

/** Runs steps on the main thread. */
object UiThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}
