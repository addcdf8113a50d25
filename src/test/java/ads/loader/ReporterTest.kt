/*
 * Checks the reporter's factories, uploads and config fetch against the StandIn rule. The code
 * under test reads its settings from the rule, and the rule records each request body by endpoint.
 * Uploads run asynchronously, so checks wait with standIn.await before reading bodies or the lines
 * logged under the event tag.
 */
package ads.loader

import ads.core.AdConstants
import com.google.gson.JsonParser
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reports.StandIn

/** AdFactory, the click / show uploads and the ad space config. */
@RunWith(RobolectricTestRunner::class)
class ReporterTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Returns the messages logged under the event tag, where each report's outcome appears as text
     * such as extra:click:success.
     */
    private fun events() = ShadowLog.getLogsForTag(AdConstants.EVENT_TAG).map { it.msg }

    @Test
    fun factoriesBuildTheReporterControllersAndIntervals() {
        assertTrue(NativeAdLoader2.instanceLazy.value is NativeAdLoader2)
        standIn.settings.setProperty("autoRefreshBannerTime", "3000")
        standIn.settings.remove("ariit")
        // A banner refresh time of 3000 comes back as 10000, while 25000 below comes back
        // unchanged, so 3000 is not taken as it stands.
        assertEquals(10000L, (AdFactory.refreshTimeFactory() as AtomicLong).get())
        assertEquals(-1L, (AdFactory.ariitFactory() as AtomicLong).get())
        standIn.settings.setProperty("autoRefreshBannerTime", "25000")
        standIn.settings.setProperty("ariit", "5000")
        assertEquals(25000L, (AdFactory.refreshTimeFactory() as AtomicLong).get())
        assertEquals(5000L, (AdFactory.ariitFactory() as AtomicLong).get())
    }

    @Test
    fun clickAndShowUploadsReachTheServerAndRecordTheirOutcome() {
        AdReporter.instance.reportAdClick("banner-main", "banner")
        AdReporter.instance.reportAdShow("banner-main", "banner")
        // Both reports upload asynchronously, so the bodies are read only once two success lines
        // are logged.
        standIn.await { events().count { it.contains(":success") } == 2 }
        val bodies = standIn.received("upload_nature_user_data").map { JsonParser.parseString(it).asJsonObject }
        // Click sends actionType 1 and show sends 2; sorting removes any dependence on which
        // upload landed first.
        assertEquals(listOf(1, 2), bodies.map { it["actionType"].asInt }.sorted())
        assertEquals(1001, bodies[0]["appId"].asInt)
        assertTrue(events().any { it.startsWith("ad_action_report") && it.contains("extra:click:success") })

        // With CHANNEL_TYPE set to ML, the same show is expected at the upload_user_data endpoint.
        standIn.settings.setProperty("CHANNEL_TYPE", "ML")
        AdReporter.instance.reportAdShow("banner-main", "banner")
        standIn.await { standIn.received("upload_user_data").size == 1 }
    }

    @Test
    fun missingAppIdRecordsOnlyTheErrorAction() {
        standIn.settings.remove("APP_ID")
        try {
            AdReporter().reportAdClick("banner-main", "banner")
            standIn.settle()
            // Nothing reaches the upload endpoint, and the error line records APP_ID as -1
            // alongside CHANNEL_ID 1.
            assertTrue(standIn.received("upload_nature_user_data").isEmpty())
            assertTrue(events().any { it.contains("extra:reportAdClickError:APP_ID:-1,CHANNEL_ID:1") })
        } finally {
            standIn.settings.setProperty("APP_ID", "1001")
            AdReporter()
        }
    }

    @Test
    fun configFetchReturnsTheAdSpacesOrAFailureAfterTenSeconds() {
        var reply: Result<ObvavoAdNetworkConf>? = null
        CoroutineScope(Dispatchers.IO).launch { reply = AdReporter.instance.loadConfig("banner") }
        standIn.await { reply != null }
        assertEquals(0, reply!!.getOrThrow().code)
        // The banner ad spaces only, as asked.
        assertEquals(listOf("banner-main", "banner-native", "native-ex"), reply!!.getOrThrow().data.map { it.id })

        // ServerSocket(0) binds a free local port but never accepts or writes, so a request to it
        // gets no reply until the fetch gives up.
        ServerSocket(0).use { silent ->
            standIn.settings.setProperty("HTTP_BASE_URL", "http://127.0.0.1:${silent.localPort}")
            reply = null
            val start = System.currentTimeMillis()
            CoroutineScope(Dispatchers.IO).launch { reply = AdReporter.instance.loadConfig("banner") }
            // Idles the main looper while polling, capped at 15 seconds so that a fetch that never
            // finishes fails the test instead of hanging.
            while (reply == null && System.currentTimeMillis() - start < 15000) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertTrue(reply!!.isFailure)
            // At least 9000 ms must have passed, which leaves a second of slack under the ten
            // seconds after which the fetch fails.
            assertTrue(System.currentTimeMillis() - start >= 9000)
        }
    }
}
