package ads.loader

import ads.AdHolder
import ads.core.AdType
import app.events.AdError
import com.bumptech.glide.d_2
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reports.StandIn

/** J7: the ad event listeners. */
@RunWith(RobolectricTestRunner::class)
class ListenersTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun eventListenerReportsEachStateOnceAndUploadsTheFirstClick() {
        val ad = AdHolder("banner-main", AdType.BANNER_AD)
        val listener = object : AdEventListener() {}
        repeat(2) {
            listener.onAdLoaded(ad)
            listener.onAdClicked(ad)
            listener.onAdError(ad, AdError(40, "no fill"))
            listener.onAdClosed(ad)
        }
        fun states() = standIn.received("space_inner_upload").map { JsonParser.parseString(it).asJsonObject["logDes"].asString }
            .filter { it.contains("reportAdState=") }.map { it.substringAfter("reportAdState=").substringBefore(",") }
        standIn.await { states().size == 4 && standIn.received("upload_nature_user_data").size == 1 }
        standIn.settle()
        assertEquals(listOf("click", "close", "error", "loadSuccess"), states().sorted())
        assertEquals(1, standIn.received("upload_nature_user_data").size)
        val events = ShadowLog.getLogsForTag(d_2.EVENT_TAG).map { it.msg.substringBefore(" ") }
        assertEquals(2, events.count { it == "c_reward" })
        assertEquals(2, events.count { it == "ad_error" })
    }
}
