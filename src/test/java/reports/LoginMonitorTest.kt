/*
 * Tests the login and activation reporting of AdReporter against StandIn's ReportServer. The login
 * stores LoginData as JSON under key "1" of the obvavoConf ConfigStore. Counted ad shows add up in
 * the interAdCount entry, and once they reach the active_num control value within 24 hours of
 * firstOpenTime the activation is sent and saved. Missing OAIDs are retried before the login goes
 * on. Tests wait through StandIn.await, which idles the main looper until the condition holds.
 */
package reports

import ads.core.AdType
import ads.util.ConfigStore
import android.provider.Settings
import app.report2.AdReporter
import app.report2.loginCoroutine
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvavo.vivoAdapter.ad.report.CtrlData
import com.obvavo.vivoAdapter.ad.report.LoginData
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginMonitorTest {
    /**
     * The rule starts a ReportServer before each test, points HTTP_BASE_URL at it and restores the
     * settings afterwards.
     */
    @get:Rule
    val standIn = StandIn()

    private val store = ConfigStore.getInstance("obvavoConf")

    /**
     * The login log shows this value as the oaid, so it reaches the reporter through ANDROID_ID
     * here.
     */
    private fun setOaid(oaid: String) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, oaid)
    }

    /**
     * Each space_inner_upload body is parsed and its logDes text returned.
     */
    private fun logs() = standIn.received("space_inner_upload").map { JsonParser.parseString(it).asJsonObject["logDes"].asString }

    /** The app start's reporter once the stand-in logged its player in (active_num 2). */
    private fun loggedIn(oaid: String): AdReporter {
        // As in a new process: no show counted yet (the reporter outlives each test's app).
        AdReporter.defaultReporter.value.shownAdCount = 0
        setOaid(oaid)
        // A non-empty key "1" means the login reply has been stored.
        standIn.await { store.getString("1").isNotEmpty() }
        return AdReporter.defaultReporter.value
    }

    @Test
    fun theAppsStartLogsInANewPlayerAndAnOldOneIsReadBack() {
        setOaid("oaid-new")
        standIn.await { store.getString("1").isNotEmpty() }
        val stored = Gson().fromJson(store.getString("1"), LoginData::class.java)
        // The server's reply for a new player sets active_num to 2.
        assertEquals(listOf(CtrlData("active_num", "2", "counted ad shows that activate a player")), stored.ctrl)
        assertEquals(1, AdReporter.defaultReporter.value.loginData.status)

        val restarted = AdReporter()
        // Two counted shows are already stored for this player.
        store.putInt(2, "interAdCount")
        // A show before the login is added to the stored total.
        restarted.onAdShown(AdType.REWARD_VIDEO_AD)
        restarted.launch { restarted.loginCoroutine() }
        standIn.await { logs().any { it.contains("info=init:oaid=oaid-new,old player") } }
        assertEquals(stored, restarted.loginData)
        // 2 stored plus 1 earlier show gives 3.
        assertEquals(3, restarted.shownAdCount)
    }

    @Test
    fun countedShowsSendTheActivationAtActiveNum() {
        val reporter = loggedIn("oaid-shows")
        reporter.onAdShown(AdType.BANNER_AD)
        reporter.onAdShown(AdType.REWARD_VIDEO_AD)
        // After two shows the stored count is 1, below active_num 2, so nothing is activated yet.
        assertEquals(1, store.getInt(0, "interAdCount"))
        assertEquals(0, reporter.loginData.actived)
        reporter.onAdShown(AdType.NATIVE_INTERS_AD)
        // The next show brings the count to 2, which reaches active_num and sends the activation.
        standIn.await { reporter.loginData.actived == 1 }
        assertEquals(2, store.getInt(0, "interAdCount"))
        // The activation is saved into the stored LoginData as well.
        assertEquals(1, Gson().fromJson(store.getString("1"), LoginData::class.java).actived)
    }

    @Test
    fun noActivationAfter24HoursOrWithoutActiveNum() {
        val late = loggedIn("oaid-late")
        // firstOpenTime is moved 25 hours back, past the 24-hour window.
        store.putLong(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25), "firstOpenTime")
        late.onAdShown(AdType.INTERSTITIAL_AD)
        late.onAdShown(AdType.INTERSTITIAL_AD)
        standIn.settle()
        assertEquals(0, late.loginData.actived)
        // The shows are still counted, reaching 2, but no activation is sent.
        assertEquals(2, store.getInt(0, "interAdCount"))

        val unset = AdReporter()
        // Empty ctrl data has no active_num, so shows are counted in memory only.
        unset.loginData = LoginData(0, 1, 0, 0, emptyList())
        unset.onAdShown(AdType.REWARD_VIDEO_AD)
        assertEquals(1, unset.shownAdCount)
        // The stored count stays at the 2 left by the first part of this test.
        assertEquals(2, store.getInt(0, "interAdCount"))
    }

    @Test
    fun oaidRetriesRunOutThenTheLoginGoesOn() {
        // An empty ANDROID_ID makes the OAID lookup fail and start retrying.
        setOaid("")
        val reporter = AdReporter()
        reporter.launch { reporter.loginCoroutine() }
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // Four seconds in, one retry is pending and the login has not finished.
        assertEquals(1, reporter.retryCount)
        assertEquals(0, reporter.loginData.status)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // One second later the retries are used up, the count goes back to 0 and the login
        // continues without an OAID.
        assertEquals(0, reporter.retryCount)
        standIn.await { reporter.loginData.status == 1 }
        // The failed OAID lookup is reported in the login log.
        standIn.await { logs().any { it.contains("info=init:getOaid:failed") } }
    }
}
