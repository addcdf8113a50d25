/*
 * Handles upload responses for two callers chosen by kind: 0 for AdReporter reports, any other
 * value for a login request. target and extra are untyped and cast per kind, so a mismatched
 * combination throws ClassCastException.
 */
package app.report

import com.google.gson.Gson
import com.obvavo.core.net.Result
import com.obvavo.report.ReportResult
import com.obvavo.vivoAdapter.ad.report.LoginData

import http.RequestCallback

import kotlin.jvm.internal.Ref

import app.report2.AdReporter as LoginManager

import ads.util.ConfigStore

class ReportCallback(
    private val kind:Int,
    private val target:Any,
    private val extra:Any,
) : RequestCallback {
    override fun onSuccess(result: Result) {

        when(kind){
            0->{
                result as ReportResult
                val reporter = target as AdReporter
                val state = extra as AdReportState
                // On success the flag stays true, so the same state is not sent again by this
                // reporter.
                reporter.reportedStates[state] = true
            }
            else->{
                val loginData:LoginData = result as LoginData
                // A shared mutable holder, so text appended here is visible to the code that
                // passed it in.
                val log:Ref.ObjectRef<String> = target as Ref.ObjectRef<String>
                val loginManager:LoginManager = extra as LoginManager
                if (loginData.code == 0) {
                    log.element = log.element +",onSuccess:code = 0"
                    //登录成功之后，存储数据。
                    loginManager.loginData = loginData
                    val data: String = Gson().toJson(loginData)
                    // The login JSON is persisted in the obvavoConf store, using the manager's
                    // channelId as the key.
                    ConfigStore.getInstance("obvavoConf").putString(loginManager.channelId, data)
                }else{
                    log.element = log.element +",onSuccess:code != 0"
                }
                LoginManager.logMessage(log.element)
            }
        }


    }

    override fun onFailed(errMessage: String) {
        when(kind){
            0->{
                val reporter = target as AdReporter
                val state = extra as AdReportState
                // Clearing the flag lets the next report call for this state send it again.
                reporter.reportedStates[state] = false
            }else->{
                val log = target as Ref.ObjectRef<String>
                log.element = log.element +",onFailed:errMessage="+errMessage
                val loginManager:LoginManager = extra as LoginManager
                LoginManager.logMessage(log.element)
        }
        }
    }
}
