/*
 * Posts app promotion events as a small JSON map of package and type, but only after a caller sets
 * enabled to true.
 */
package app.report

import com.google.gson.Gson
import com.obvavo.report.ReportResult

import http.HttpClient

class PromotionReporter {

    var enabled: Boolean = false
    var packageName: String = ""

    companion object{
        /**
         * Built on first access through ReportSupplier kind 0; the value is typed Any and needs a
         * cast.
         */
        val lazyInstance = lazy(ReportSupplier.PROMOTION)
    }


    //应用推广汇报
    fun reportPromotion(pkg: String, type: PromotionType) {
        if (!enabled) {
            return
        }
        val params = mapOf(
            "pkg" to pkg,
            "type" to type.type
        )

        val json = Gson().toJson(params)
        HttpClient.getInstance().post(
            "https://report.example/report/v1/ad/app_promotion_upload",
            json,
            ReportResult::class.java, PromotionCallback(0))
    }

}
