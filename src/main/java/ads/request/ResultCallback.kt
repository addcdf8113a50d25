package ads.request

import ads.util.ConfigStore
import app.report2.AdReporter
import com.google.gson.Gson
import com.obvavo.core.net.Result
import com.obvavo.report.ReportResult
import http.RequestCallback

/**
 * Hears the end of the activation request (kind 3) of app.report2.AdReporter: code 0 marks the
 * player active, in memory and in the login data stored under the channel id, so it is sent once.
 */
class ResultCallback(val kind: Int, private val reporter: AdReporter) : RequestCallback {

    override fun onSuccess(result: Result) {
        result as ReportResult
        if (result.code == 0) {
            reporter.loginData.actived = 1
            ConfigStore.getInstance("obvavoConf").putString(reporter.channelId, Gson().toJson(reporter.loginData))
            AdReporter.logMessage("sendActive:onSuccess:code = 0,oaid=${reporter.uuid}")
        } else {
            AdReporter.logMessage("sendActive:onSuccess:code = ${result.code},oaid=${reporter.uuid}")
        }
    }

    override fun onFailed(errMessage: String) {
        AdReporter.logMessage("sendActive:onFailed:errMessage=$errMessage,oaid=${reporter.uuid}")
    }
}
