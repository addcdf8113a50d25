/*
 * Tests the reporters in app.report against StandIn's ReportServer. AdReporter sends each ad state
 * once as an ad_upload, whose reportKind marks the state, and marks it in reportedStates. A failed
 * post clears that mark so the state can be sent again. PromotionReporter and SpaceLogReporter
 * post to their own endpoints only when their switches in the shared config allow it. Checks that
 * nothing arrived first call settle, so late replies have had time to come.
 */
package reports

import app.report.AdReportState
import app.report.AdReporter
import app.report.PromotionReporter
import app.report.PromotionType
import app.report.SpaceLogAdState
import app.report.SpaceLogReporter
import com.google.gson.JsonParser
import com.obvavo.ads.adTools.conf.PlacementInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    @get:Rule
    val standIn = StandIn()

    private fun reporter() = AdReporter(false, PlacementInfo("reward_main", "vivo", "pos-1"))

    /**
     * reportKind is read from each ad_upload body in the order received.
     */
    private fun kinds() = standIn.received("ad_upload").map { JsonParser.parseString(it).asJsonObject["reportKind"].asInt }

    @Test
    fun adReportsArriveOncePerState() {
        val reporter = reporter()
        reporter.reportLoad(null)
        // Repeated load and close calls must each send only once.
        reporter.reportLoad(null)
        reporter.reportShowEmpty(0.5)
        reporter.reportClose(0.5)
        reporter.reportClose(0.5)
        standIn.await { standIn.received("ad_upload").size == 3 }
        standIn.settle()
        // Load, show and close arrive as kinds 1, 2 and 3, one each; sorting removes the arrival
        // order.
        assertEquals(listOf(1, 2, 3), kinds().sorted())
        val info = JsonParser.parseString(standIn.received("ad_upload")[0]).asJsonObject["info"].asString
        // The info field is a JSON string and carries the placement name given to the reporter.
        assertTrue(info, info.contains("\"placementName\":\"reward_main\""))
    }

    @Test
    fun aCloseAfterAShowWithBidInfoIsMeasuredFromThatShow() {
        val reporter = reporter()
        reporter.reportShow(null)
        reporter.reportClose(0.5)
        standIn.await { kinds().contains(3) }
        // The close report is the upload with reportKind 3; its info is JSON text and is parsed
        // again.
        val close = standIn.received("ad_upload").map { JsonParser.parseString(it).asJsonObject }
            .first { it["reportKind"].asInt == 3 }["info"].asString
        val duration = JsonParser.parseString(close).asJsonObject["showDuration"].asLong
        // Show and close happen back to back, so the measured time should lie between 0 and 60
        // seconds.
        assertTrue("$duration", duration in 0..60_000)
    }

    @Test
    fun aFailedPostLetsTheStateBeSentAgain() {
        // The socket is closed on leaving use, so nothing listens on that port and the post fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        standIn.settings.setProperty("HTTP_BASE_URL", "http://127.0.0.1:$closedPort")
        val reporter = reporter()
        reporter.reportLoad(null)
        // The state is marked as sent as soon as it is reported, before the post finishes.
        assertEquals(true, reporter.reportedStates[AdReportState.LOAD])
        // The failed post sets the mark back to false.
        standIn.await { reporter.reportedStates[AdReportState.LOAD] == false }

        standIn.settings.setProperty("HTTP_BASE_URL", standIn.server.address())
        reporter.reportLoad(null)
        // After the server is restored, the same state can be sent again and exactly one load
        // arrives.
        standIn.await { kinds() == listOf(1) }
    }

    @Test
    fun adReportsStayOffWhenTheSwitchIsOff() {
        // With reportAdInfoSwitch at "0" no ad report is sent.
        standIn.settings.setProperty("reportAdInfoSwitch", "0")
        val reporter = reporter()
        reporter.reportLoad(null)
        reporter.reportShowEmpty(0.5)
        standIn.settle()
        assertTrue(standIn.received("ad_upload").isEmpty())
        // The skipped load is not marked as sent either.
        assertEquals(false, reporter.reportedStates[AdReportState.LOAD])
    }

    @Test
    fun promotionAndSpaceLogReportsArriveWhenSwitchedOn() {
        (PromotionReporter.lazyInstance.value as PromotionReporter).reportPromotion("com.game.x", PromotionType.INSTALL)
        SpaceLogReporter.instance.reportInfo("hello")
        SpaceLogReporter.instance.reportAdState("user-1", SpaceLogAdState.AD_SHOW, "pos-1", null, false)
        val pkg = RuntimeEnvironment.getApplication().packageName
        val logs = { standIn.received("space_inner_upload").map { JsonParser.parseString(it).asJsonObject["logDes"].asString } }
        // Each space log line starts with packageName= and the app's package, and the ad state
        // shows up as reportAdState=show with its adId.
        standIn.await {
            logs().any { it.startsWith("packageName=$pkg,") && it.contains("info=hello") } &&
                logs().any { it.contains("reportAdState=show,adId=pos-1") } &&
                standIn.received("app_promotion_upload").isNotEmpty()
        }
        // An INSTALL promotion is posted with type 3.
        assertEquals(listOf("{\"pkg\":\"com.game.x\",\"type\":3}"), standIn.received("app_promotion_upload"))
    }

    @Test
    fun promotionAndSpaceLogReportsStayOffWhenSwitchedOff() {
        standIn.settings.setProperty("spaceLogSwitch", "0")
        standIn.settings.setProperty("promotionSwitch", "0")
        // The switches are read when the application is created, so onCreate runs again after they
        // change.
        RuntimeEnvironment.getApplication().onCreate()
        (PromotionReporter.lazyInstance.value as PromotionReporter).reportPromotion("com.game.x", PromotionType.INSTALL)
        SpaceLogReporter.instance.reportInfo("hello")
        standIn.settle()
        assertTrue(standIn.received("app_promotion_upload").isEmpty())
        assertTrue(standIn.received("space_inner_upload").isEmpty())
        // With spaceLogSwitch at "0" the space log reporter stays disabled.
        assertFalse(SpaceLogReporter.instance.enabled)
    }
}
