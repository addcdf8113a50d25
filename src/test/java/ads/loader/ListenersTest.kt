/*
 * Robolectric tests cover the ad event listeners: AdEventListener's state reports, its one-time
 * user-data upload and its logged events, and how AdEventListener2 handles a failed preloaded ad.
 */
package ads.loader

import ads.core.AdConstants
import ads.AdHolder
import ads.config.AdQueue
import ads.core.AdType
import android.app.Activity
import app.events.AdError
import com.google.gson.JsonParser
import com.obvavo.ads.core.conf.AdChannelGameDTO
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reports.StandIn

/** The ad event listeners. */
@RunWith(RobolectricTestRunner::class)
class ListenersTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun eventListenerReportsEachStateOnceAndUploadsTheFirstClick() {
        val ad = AdHolder("banner-main", AdType.BANNER_AD)
        val listener = object : AdEventListener() {}
        // Each callback runs twice, so the assertions below can tell once-only reports from the
        // ones sent on every call.
        repeat(2) {
            listener.onAdLoaded(ad)
            listener.onAdClicked(ad)
            listener.onAdError(ad, AdError(40, "no fill"))
            listener.onAdClosed(ad)
        }
        // Each state is the text between "reportAdState=" and the next comma in an upload's logDes
        // field.
        fun states() = standIn.received("space_inner_upload").map { JsonParser.parseString(it).asJsonObject["logDes"].asString }
            .filter { it.contains("reportAdState=") }.map { it.substringAfter("reportAdState=").substringBefore(",") }
        standIn.await { states().size == 4 && standIn.received("upload_nature_user_data").size == 1 }
        // Settling after the wait gives any late duplicate reports time to arrive before the
        // counts are checked.
        standIn.settle()
        assertEquals(listOf("click", "close", "error", "loadSuccess"), states().sorted())
        assertEquals(1, standIn.received("upload_nature_user_data").size)
        val events = ShadowLog.getLogsForTag(AdConstants.EVENT_TAG).map { it.msg.substringBefore(" ") }
        // Unlike the state reports, these logged events go out on both rounds.
        assertEquals(2, events.count { it == "c_reward" })
        assertEquals(2, events.count { it == "ad_error" })
    }

    @Test
    fun preloadedAdListenerDropsTheAdSpaceOfAFailedAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loader = NativeAdLoader2()
        val dto = AdChannelGameDTO("native-ex", "nativeEx", "V21")
        loader.queue = AdQueue(listOf(dto))
        val holder = loader.createHolder(activity, dto)
        loader.loading[activity] = mutableListOf(holder)
        // Error code 4001 on the loaded holder must remove the ad space from both the queue and
        // the activity's loading list.
        AdEventListener2(loader, dto, activity, holder, emptyList()).onAdError(holder, AdError(4001, "ad was used already"))
        assertEquals(0, loader.queue.items.size + loader.loading[activity]!!.size)
        // The ad type's reported entry pairs the failed space's id with true.
        assertEquals("native-ex" to true, AdConstants.instance.reportedAds[AdType.NATIVE_AD_EX])
    }
}
