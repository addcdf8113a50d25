package testing

import android.os.Looper
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import sdk.SdkInitializer

/** The app's start inits the ad SDK on a worker thread: tests wait for it before they go on. */
object AdSdkStart {
    @JvmStatic
    fun await() {
        runBlocking { SdkInitializer.instance.coroutineContext[Job]!!.children.toList().joinAll() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
