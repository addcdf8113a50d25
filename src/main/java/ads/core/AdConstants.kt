package ads.core

import account.UserInfo
import android.app.Activity
import android.provider.Settings
import android.util.Log
import app.function.Callback
import app.gamesdk.support.GameSdkHelper
import java.io.File
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.manager.AdManagerConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import tracking.TrackParams

/**
 * The app-wide state, one instance (AdConstants.instance): the device's ids and the tag the reports
 * carry.
 */
class AdConstants {

    /** The player's user id, set when a user logs in; "" until then. */
    @Volatile
    @JvmField
    var userId: String = ""

    /** How many ads have been shown in this run. */
    val adShowCount = AtomicInteger()

    companion object {
        @JvmField
        val instance = AdConstants()

        /** The log tag of the app events. */
        const val EVENT_TAG = "AppEvent"
    }

    /** The device's id: the platform's ANDROID_ID, "" while the platform has none. */
    fun getDeviceId(): String =
        Settings.Secure.getString(ObvavoAdApplication.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The device's advertising id; this platform has no OAID provider, so the device's id. */
    fun getOaid(): String = getDeviceId()

    fun getUserId(): String = userId

    /** The tag space-log reports carry as their user: the user id. */
    fun getReportTag(): String = userId

    /** The login's outcome in the activity: signed in, the user id is the account's uid. */
    fun onLogin(activity: Activity, loggedIn: Boolean) {
        userId = if (loggedIn) (GameSdkHelper.instance?.secondary as? UserInfo)?.uid ?: "" else ""
    }

    /** The document saved at path, handed to the task. */
    fun fetch(path: String, task: Callback) {
        task.accept(File(path).readText())
    }

    fun recordAdShow() {
        adShowCount.incrementAndGet()
    }

    /** Banners show at the top of the screen rather than at the bottom (setting showAtTop). */
    val showAtTop: Boolean
        get() = AdManagerConfig.getInstance().isSwitchOn("showAtTop")

    /** The ad space last reported for each ad format, with whether its ad is to be hidden. */
    val reportedAds = ConcurrentHashMap<AdType, Pair<String, Boolean>>()

    fun updateAdState(type: AdType, id: String, hide: Boolean) {
        reportedAds[type] = id to hide
    }

    /** Reports an app event (its name and values) to the log. */
    fun reportEvent(name: String, params: TrackParams) {
        Log.i(EVENT_TAG, "$name $params")
    }
}
