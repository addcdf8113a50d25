/*
 * Counts shows of interstitial, native-interstitial and reward-video ads and, using the login
 * configuration in loginData, sends an activation request once the count reaches a server-given
 * threshold. loginCoroutine fills uuid and loginData and merges the stored count before onAdShown
 * can act on them. Until then loginData has status 0, so shows are only counted and logged.
 * Instances come lazily from ReporterFactory, and each one owns a MainScope for its coroutines.
 */
package app.report2

import ads.base.BaseReporter
import ads.core.AdType
import http.HttpClient
import ads.request.ResultCallback
import ads.util.Clock
import ads.util.ConfigStore
import android.content.pm.PackageManager
import app.report.SpaceLogReporter
import com.google.gson.Gson
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.vivoAdapter.ad.report.LoginData
import com.obvavo.report.ReportResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class AdReporter : BaseReporter(), CoroutineScope {

    /**
     * Delegating to scope makes launch calls on this reporter run on the main dispatcher and end
     * when that scope is cancelled.
     */
    override val coroutineContext
        get() = scope.coroutineContext

    companion object {
        /**
         * The reporter is built on the first read of value, and every later read returns that same
         * instance.
         */
        val defaultReporter = lazy(ReporterFactory.factory)

        //输出到日志
        fun logMessage(message: String) {
            SpaceLogReporter.instance.reportInfo(message)
        }
    }

    val scope = MainScope()

    //插页+激励+原生插页播放总数
    var shownAdCount = 0

    val baseUrl = "https://report-api.example"

    val loginPath = "/monitor/v1/vivo/login"
    val activePath = "/monitor/v1/vivo/active"

    //重试次数
    var retryCount = 5

    //上次存储的所有信息
    val allInfosKey = "keyAllInfos_honor"

    //临时存储值类型为整形key
    //计算激励+原生插页播放总数
    val interAdCountKey = "interAdCount"

    //服务端 激活条件 key
    val activeNumKey = "active_num"
    /**
     * Empty until loginCoroutine reads the oaid, and sent as the oaid field of the activation
     * request.
     */
    var uuid = ""

    //服务端登录配置
    var loginData :LoginData = LoginData(0, 0, 0, 0, emptyList())

    fun onAdShown(adType: AdType?) {
        // 检查广告展示类型，只有特定类型的广告展示才进行统计
        if (adType == AdType.NATIVE_INTERS_AD ||
            adType == AdType.NATIVE_INTERS_VIDEO_AD ||
            adType == AdType.NATIVE_TEMPLATE_INTERS_AD ||
            adType == AdType.INTERSTITIAL_AD ||
            adType == AdType.INTERSTITIAL_VIDEO_AD ||
            adType == AdType.REWARD_VIDEO_AD) {

            // 增加展示广告的计数
            shownAdCount += 1

            // 初始化日志信息
            var interactionValue = "addInterAdCount:oaid=$uuid"

            // 检查当前用户的状态
            val currentStatus = loginData.status
            // Both flags are 0 or 1 in the checks below, with actived == 1 meaning activation is
            // already done.
            val currentActive = loginData.actived
            val currentActioned = loginData.actioned
            val currentCtrl = loginData.ctrl

            // 根据用户状态决定是否记录更多信息或不执行任何操作
            if (currentStatus == 1) {
                interactionValue += ",mLoginConfig.status == 1" +
                        ",mLoginConfig.actived=$currentActive" +
                        ",mLoginConfig.actioned=$currentActioned"

                if (currentActive == 1 && currentActioned == 1) {
                    // 用户已激活和已执行，无需进一步操作
                    logMessage("$interactionValue,mLoginConfig.actived == 1 && mLoginConfig.actioned == 1")
                    // Returning here skips saving the count to ConfigStore, so the stored total
                    // stops growing once both flags are 1.
                    return
                }

                // 寻找激活条件中的最大值
                if (currentActive == 0) {
                    // The threshold is read from the ctrl entry whose code is active_num. For
                    // example, a value of "3" activates on the third counted show, while a missing
                    // entry or a non-integer value yields -1.
                    val maxActiveValue = currentCtrl.find { it.code == activeNumKey }?.value?.toIntOrNull() ?: -1

                    // This return also skips saving the count and writing the log line.
                    if (maxActiveValue < 0) {
                        return
                    }

                    interactionValue += ",actived max=$maxActiveValue,mInterAdCount=$shownAdCount"

                    // 如果展示广告次数达到或超过激活条件，并且距离首次打开时间未超过24小时，则尝试激活
                    if (shownAdCount >= maxActiveValue) {
                        interactionValue += ",sendActive"
                        val currentTime = System.currentTimeMillis()
                        val firstOpenTime = Clock.getFirstOpenTime()
                        // The window is 86,400,000 ms from the first open time kept by Clock.
                        // Later shows past that window count but never activate.
                        if (currentTime - firstOpenTime < 24 * 60 * 60 * 1000) { // 24小时以内激活
                            if (currentActive == 1) {
                                logMessage("sendActive actived == 1 Already actived:oaid=$uuid")
                            } else {
                                val packageName = ObvavoAdApplication.application.packageName
                                // When the package info lookup fails, "1.0.0" is sent as the
                                // version instead.
                                val versionName = runCatching {
                                    ObvavoAdApplication.application.packageManager
                                        .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
                                }.getOrDefault("1.0.0")
                                val url = baseUrl + activePath

                                // 构建请求参数并发送激活请求
                                val orderMap = mapOf("oaid" to uuid, "pkg" to packageName, "ver" to versionName)
                                // The request body is the JSON of oaid, pkg and ver, and the
                                // response is handed to ResultCallback with code 3 and this
                                // reporter.
                                HttpClient.getInstance()
                                    .post(
                                        url,
                                        Gson().toJson(orderMap),
                                        ReportResult::class.java,
                                        ResultCallback(3, this)
                                    )
                            }
                        }
                    }
                }

                // 更新本地存储的展示广告计数
                ConfigStore.getInstance("obvavoConf").putInt(shownAdCount, interAdCountKey)
            } else {
                // In this case the count was still incremented but is not saved to ConfigStore.
                interactionValue += ",Status is not 1, no action taken"
            }

            // One combined log line per counted show, reached unless an earlier return fired.
            logMessage(interactionValue)
        }
    }

}
