package ads.loader

import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.cocosplayer.component.GameV2Activity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import reports.StandIn
import testing.AdSdkStart

/** Reward shows through AdLoadManager, and the express preload and its reload chain. */
@RunWith(RobolectricTestRunner::class)
class RewardAndReloadTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun rewardAnswersTrueOnTheRewardAndFalseOnACloseWithoutIt() {
        AdSdkStart.await()
        val activity = Robolectric.buildActivity(GameV2Activity::class.java).setup().get()
        val manager = AdLoadManager()
        val answers = mutableListOf<Boolean>()
        manager.showReward(activity) { answers.add(it) }
        // Once the reward shows, the next one is loaded ahead.
        standIn.await { manager.preloaded?.isReady == true }
        // A collection while the ad shows must not lose its events (its listeners hold it weakly).
        System.gc()
        // The ad's events (shown, reward, closed) follow on the main looper's clock.
        standIn.await { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); !manager.showing.get() }
        assertEquals(listOf(true), answers)
        // Its show and its click were uploaded.
        standIn.await { standIn.received("upload_nature_user_data").count { it.contains("\"adId\":\"reward-main\"") } == 2 }

        // reward-main blocked: the preloaded one is passed over for the next ad space.
        manager.block(AdChannelGameDTO("reward-main", "reward", null))
        manager.showReward(activity) { answers.add(it) }
        standIn.await { manager.preloaded?.placementId == "reward-short" || answers.size == 2 }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun preloadSwapsAReadyExpressAdInAndReloadsAfterTheInterval() {
        AdSdkStart.await()
        val activity = Robolectric.buildActivity(GameV2Activity::class.java).setup().get()
        val manager = AdPreloadManager.instance
        val slot = manager.slotOf(activity, ads.core.AdType.NATIVE_TEMPLATE_AD).container!!
        standIn.await { slot.childCount == 1 }
        val first = slot.getChildAt(0)
        ShadowLooper.idleMainLooper(manager.reloadInterval.value.get() + 1000, TimeUnit.MILLISECONDS)
        standIn.await { slot.getChildAt(0) !== first }
        assertEquals(1, slot.childCount)
        assertNotSame(first, slot.getChildAt(0))
    }
}
