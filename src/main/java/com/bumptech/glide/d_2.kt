package com.bumptech.glide

import android.provider.Settings
import app.function.Callback
import java.io.File
import com.obvavo.ads.component.ObvavoAdApplication
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app-wide state, one instance (d_2.c()): the device's ids and the tag the reports carry.
 * ads.core.AdConstants and user.UserManager name it too.
 */
class d_2 {

    /** The player's user id, set when a user logs in; "" until then. */
    @Volatile
    @JvmField
    var userId: String = ""

    /** How many ads have been shown in this run. */
    val adShowCount = AtomicInteger()

    companion object {
        @JvmField
        val instance = d_2()

        @JvmStatic
        fun c(): d_2 = instance

        @JvmStatic
        fun getInstance(): d_2 = instance
    }

    /** The device's id: the platform's ANDROID_ID, "" while the platform has none. */
    fun getDeviceId(): String =
        Settings.Secure.getString(ObvavoAdApplication.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The device's advertising id; this platform has no OAID provider, so the device's id. */
    fun getOaid(): String = getDeviceId()

    fun h(): String = getOaid()

    fun getUserId(): String = userId

    /** The tag space-log reports carry as their user: the user id. */
    fun getReportTag(): String = userId

    fun j(): String = getReportTag()

    fun getAppId(): String = getReportTag()

    /** The document saved at path, handed to the task. */
    fun fetch(path: String, task: Callback) {
        task.accept(File(path).readText())
    }

    fun recordAdShow() {
        adShowCount.incrementAndGet()
    }
}
