/*
 * Loads AdReporter's login state once an oaid is available, retrying each second until one is
 * found or retryCount reaches 0. With nothing stored under channelId, the player is treated as new
 * and a login POST is sent, with its response going to ReportCallback. Otherwise the stored JSON
 * is parsed back into loginData. Either path adds the persisted show count to shownAdCount.
 */
package app.report2

import ads.core.AdConstants
import http.HttpClient
import ads.util.ConfigStore
import android.content.pm.PackageManager
import android.os.Build
import app.report.ReportCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.vivoAdapter.ad.report.LoginData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun AdReporter.loginCoroutine() {
    this.uuid = AdConstants.instance.getOaid()

    // 如果 oaid 不为空或者重试次数已用完，则继续执行
    if (uuid.isNotEmpty() || retryCount <= 0) {
        // Past this point uuid may still be empty when the retries ran out, so the device details
        // are logged instead.
        val status = if (uuid.isNotEmpty()) {
            "init:getOaid:success"
        } else {
            "init:getOaid:failed:deviceModel=${Build.MODEL},deviceBrand=${Build.BRAND},deviceManufacturer=${Build.MANUFACTURER}"
        }
        AdReporter.logMessage(status)

        // 获取本地配置
        val storedLogin = ConfigStore.getInstance("obvavoConf").getString(channelId)
        // Adds the stored counted-show total (0 when nothing is stored) to the shows counted since
        // the start, so it survives restarts and no show before the login is lost.
        shownAdCount += ConfigStore.getInstance("obvavoConf").getInt(0, interAdCountKey)

        val initMessage = "init:oaid=$uuid"
        val interactionValue: String
        // 如果本地存储为空，视为新玩家并发送登录请求
        if (storedLogin.isEmpty()) {
            interactionValue = "$initMessage,new player"
            // The ref carries the login log message into ReportCallback along with this reporter.
            val log = Ref.ObjectRef<Any>()
            val loginMessage = "sendLogin:oaid=$uuid"
            log.element = loginMessage
            AdReporter.logMessage(loginMessage)

            val packageName = ObvavoAdApplication.application.packageName
            val versionName = runCatching {
                ObvavoAdApplication.application.packageManager
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
            }.getOrDefault("1.0.0")
            val url = baseUrl + loginPath

            // The body has the same fields as the activation request, posted to the login path.
            val orderMap = mapOf("oaid" to uuid, "pkg" to packageName, "ver" to versionName)
            HttpClient.getInstance()
                .post(url, Gson().toJson(orderMap), LoginData::class.java, ReportCallback(1, log, this))
        } else {
            // 解析本地存储数据
            loginData = Gson().fromJson(storedLogin, object : TypeToken<LoginData>() {}.type)
            // Only the local data is parsed here, so no request is made for a known player.
            interactionValue = "$initMessage,old player"
        }

        AdReporter.logMessage(interactionValue)
    } else {
        // 延迟后重试
        delay(1000L)
        // The retry runs as a new coroutine on the reporter's main scope, and this call returns.
        // Starting from 5, up to five one-second waits pass before the retryCount <= 0 branch
        // proceeds with whatever oaid is available.
        launch {
            loginCoroutine()
        }
        retryCount--
    }
}
