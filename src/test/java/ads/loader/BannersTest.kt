/*
 * Robolectric tests cover banner loading on AdController: the game activity's own banner cycle,
 * and LoadNativeAdsCoroutine runs over an AdQueue in which one ad space is missing. They check
 * which ad types end up shown, the fail count, the container's visibility, and that a cancelled
 * run leaves isLoading false.
 */
package ads.loader

import ads.base.AdRequest
import ads.config.AdQueue
import ads.core.AdType
import ads.util.ConfigStore
import android.app.Activity
import android.view.View
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.obvavo.cocosplayer.component.GameV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reports.StandIn
import testing.AdSdkStart

/** The game activity's banners. */
@RunWith(RobolectricTestRunner::class)
class BannersTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun gameActivityShowsItsBannersFromTheAdSpaceConfig() {
        AdSdkStart.await()
        standIn.settings.setProperty("multiBannerAd", "1")
        // Reading the counter before the activity starts lets the assertion check how much it
        // grows rather than an absolute value.
        val shown = ConfigStore.getInstance("obvavoConf").getInt(1, "k_p_b_a_s_c")
        val activity = Robolectric.buildActivity(GameV2Activity::class.java).setup().get()
        val controller = AdController.instance
        // Two shown ads and no load in progress mean the banner cycle has finished this round.
        standIn.await { controller.shownAds.size == 2 && !controller.isLoading.get() }
        assertEquals(2, AdController.getContainer(activity).childCount)
        // Each of the two shown banners adds one to the stored counter.
        assertEquals(shown + 2, ConfigStore.getInstance("obvavoConf").getInt(1, "k_p_b_a_s_c"))
    }

    @Test
    fun aFailedAdSpaceIsLeftForTheNextAndNoneShownCountsAFailure() {
        AdSdkStart.await()
        val missing = AdChannelGameDTO("banner-gone", "banner", null)
        // Plain activities: no banner cycle of the game's own.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = AdController()
        val queue = AdQueue(listOf(missing, AdChannelGameDTO("banner-main", "banner", null)))
        var done = false
        // done is set only after run returns, so awaiting it waits for the whole queue.
        controller.launch { LoadNativeAdsCoroutine(controller, activity, queue, AdRequest(controller, null, null, 1)).run(); done = true }
        standIn.await { done }
        assertEquals(setOf(AdType.BANNER_AD), controller.shownAds.keys)
        // The missing first space does not count as a failure, because the second one showed.
        assertEquals(0, controller.failCount.get())

        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        val alone = AdController()
        done = false
        alone.launch { LoadNativeAdsCoroutine(alone, other, AdQueue(listOf(missing)), AdRequest(alone, null, null, 1)).run(); done = true }
        standIn.await { done }
        assertEquals(1, alone.failCount.get())
        // With no ad shown, the controller records one failure and hides the activity's container.
        assertEquals(View.GONE, AdController.getContainer(other).visibility)

        // A run whose job is cancelled while it runs leaves the controller free to load again.
        val cancelled = AdController()
        val job = cancelled.launch {
            // cancel() cancels the coroutine's own job before the run starts, so the run meets a
            // job that is already cancelled.
            cancel()
            LoadNativeAdsCoroutine(cancelled, activity, AdQueue(listOf(missing)), AdRequest(cancelled, null, null, 1)).run()
        }
        standIn.await { job.isCompleted }
        assertFalse(cancelled.isLoading.get())
    }
}
