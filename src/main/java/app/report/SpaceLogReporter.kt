/*
 * Uploads free-text log lines and ad state lines to the space log endpoint, each keyed by an
 * adSpaceId built from the OAID. Nothing is sent until enabled is set true, and packageName and
 * appVersion start blank but are written into every line.
 */
package app.report

import ads.core.AdConstants
import com.google.gson.Gson
import com.obvavo.report.ReportResult

import http.HttpClient

class SpaceLogReporter {

    var packageName: String = ""
    var appVersion: String = ""
    var enabled: Boolean = false

    companion object{
        val lazyInstance = lazy(ReportSupplier.SPACE_LOG)

        /**
         * Casts the lazily built value, which ReportSupplier kind 1 creates as a SpaceLogReporter.
         */
        val instance: SpaceLogReporter
            get() = lazyInstance.value as SpaceLogReporter
    }

    /**
     * Passes the report tag as userId and the OAID as oaid.
     */
    fun reportInfo(log: String) {
        val userId = AdConstants.instance.getReportTag()
        val oaid = AdConstants.instance.getOaid()
        sendSpaceLog(userId, oaid, log)
    }

    /**
     * 发送日志信息
     */
    fun sendSpaceLog(userId: String, oaid: String, log: String) {
        if (!enabled) {
            return
        }
        val currentTime = System.currentTimeMillis()
        // The key names in this text form the logDes the server receives, so renaming one changes
        // the sent data; e.g. oaid abc gives adSpaceId oaid:abc.
        val loginProcess =
            "packageName=$packageName,versionCode=$appVersion,curtentTime=${currentTime},oaid=$oaid,userId=$userId,info=${log}"
        val adSpaceId = "oaid:${oaid}"
        val params = mapOf(
            "adSpaceId" to adSpaceId,
            "logDes" to loginProcess,
            "status" to 1
        )

        val json = Gson().toJson(params)

        HttpClient.getInstance().post(
            "https://report.example/ad/v1/space_inner_upload",
            json,
            ReportResult::class.java, PromotionCallback(2))
    }

    //记录广告状态 log
    fun reportAdState(userId: String, spaceLogAdState: SpaceLogAdState, adId: String, adType: String?, isHideAd: Boolean) {
        if (!enabled) {
            return
        }
        // Builds its line from the state's desc plus the ad id, type and hidden flag; a null
        // adType prints as null.
        val log =
            "packageName=$packageName,versionCode=$appVersion,reportAdState=${spaceLogAdState.desc},adId=$adId,adType=${adType},isHideAd=$isHideAd"
        val oaid = AdConstants.instance.getOaid()
        val adSpaceId = "oaid:${oaid}"
        val params = mapOf(
            "adSpaceId" to adSpaceId,
            "logDes" to log,
            "status" to 1
        )
        val json = Gson().toJson(params)

        HttpClient.getInstance().post(
            "https://report.example/ad/v1/space_inner_upload",
            json,
            ReportResult::class.java, PromotionCallback(1))
    }
}
