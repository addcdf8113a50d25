/*
 * Robolectric tests run NativeAdLoader and NativeAdLoader2 in a game activity. They cover loading
 * ad spaces into the per-activity loading list, showing one of them as the activity's holder, the
 * reload after a show, destroying the shown ad, and the switches and fallback ad spaces that
 * decide what gets loaded.
 */
package ads.loader

import ads.core.AdType
import android.widget.FrameLayout
import com.obvavo.cocosplayer.component.GameV2Activity
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import reports.StandIn
import testing.AdSdkStart

/** NativeAdLoader and NativeAdLoader2. */
@RunWith(RobolectricTestRunner::class)
class NativeLoadersTest {
    @get:Rule
    val standIn = StandIn()

    private fun game(): GameV2Activity {
        AdSdkStart.await()
        return Robolectric.buildActivity(GameV2Activity::class.java).setup().get()
    }

    /**
     * The ads shown in these tests take the full width and their own height.
     */
    private fun params() = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

    /**
     * Gives the placement ids of the ads loading for the activity, or an empty list when it has
     * none.
     */
    private fun ids(loader: BaseNativeAdLoader, activity: GameV2Activity) =
        loader.loading[activity].orEmpty().map { it.placementId }

    @Test
    fun nativeAdLoaderPreloadsShowsAndReloadsAfterTheShow() {
        val activity = game()
        val loader = NativeAdLoader()
        loader.launch { loader.load(activity) }
        // At first only the native ad space is loaded.
        standIn.await { ids(loader, activity) == listOf("native-main") }

        loader.launchPreload(activity, params(), 0, 1f)
        standIn.await { loader.holders[activity]?.isShowing() == true }
        val shownAt = loader.lastShowTime.get()
        // The show (AdEventListener2) loads the other ad spaces one second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        standIn.await { "express-main" in ids(loader, activity) }

        // Within nativeInterval of the last show, nothing else shows.
        loader.launchPreload(activity, params(), 0, 1f)
        standIn.settle()
        // An unchanged lastShowTime and holder show that the second preload was skipped.
        assertEquals(shownAt, loader.lastShowTime.get())
        assertEquals("native-main", loader.holders[activity]?.placementId)

        // Back on the activity, a loaded ad that is its holder but not showing is shown.
        val waiting = loader.loading[activity]!!.first { it.placementId == "express-main" }
        // Making the loaded express ad the holder sets up the case that resumeOnActivity handles.
        loader.holders[activity] = waiting
        loader.launch { loader.resumeOnActivity(activity) }
        standIn.await { waiting.isShowing() }
    }

    @Test
    fun nativeAdLoader2LoadsShowsRefreshesAndDestroys() {
        val activity = game()
        val loader = NativeAdLoader2()
        loader.launch { loader.load(activity) }
        standIn.await { ids(loader, activity) == listOf("native-ex") }
        loader.startLoad(activity, params(), 0)
        standIn.await { loader.holders[activity]?.isShowing() == true }
        // The container is taken before destroyAd so that it can still be checked once the ad is
        // gone.
        val container = loader.holders[activity]!!.container!!
        loader.launch { loader.destroyAd(activity) }
        // A detached, empty container means the ad was both removed from its parent and cleared.
        standIn.await { container.parent == null }
        assertEquals(0, container.childCount)
    }

    @Test
    fun switchesOffLoadNothingAndEmptyQueuesFallBack() {
        val activity = game()
        // Each switch is set to its off value in turn and put back afterwards, so only one switch
        // is off for each load.
        for ((key, off) in listOf("expressPLS" to "0", "adSwitch" to "0", "expressMode" to "3")) {
            val saved = standIn.settings.getProperty(key)
            standIn.settings.setProperty(key, off)
            val loader = NativeAdLoader()
            loader.launch { loader.load(activity) }
            standIn.settle()
            assertTrue(key, loader.queue.items.isEmpty() && ids(loader, activity).isEmpty())
            standIn.settings.setProperty(key, saved)
        }
        standIn.settings.setProperty("bidMode", "3")
        val bidOff = NativeAdLoader2()
        bidOff.launch { bidOff.load(activity) }
        standIn.settle()
        assertTrue(bidOff.queue.items.isEmpty())
        standIn.settings.setProperty("bidMode", "1")

        // No ad space config: the show falls back to the settings' ad spaces.
        ServerSocket(0).use { standIn.settings.setProperty("HTTP_BASE_URL", "http://127.0.0.1:${it.localPort}") }
        // The single fallback ad space is a nativeEx space with style V21.
        standIn.settings.setProperty("fallbackAdSpaces", """[{"id":"native-ex","adType":"nativeEx","adStyle":"V21"}]""")
        val loader = NativeAdLoader2()
        loader.launch { loader.loadBanner(activity, params(), 0, 1f) }
        standIn.await { loader.holders[activity]?.isShowing() == true }
        assertEquals(AdType.NATIVE_AD_EX, loader.holders[activity]?.adType)
        // The show took the queue's only fallback space, so next() gives null.
        assertNull(loader.fallbackQueue?.next())
    }
}
