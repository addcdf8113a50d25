package app.report

import com.google.gson.Gson
import com.obvavo.core.net.Result
import com.obvavo.report.ReportResult
import com.obvavo.vivoAdapter.ad.report.LoginData

import http.RequestCallback

import kotlin.jvm.internal.Ref

import app.report2.AdReporter as LoginManager

import ads.util.ConfigStore as SpStore

class ReportCallback(
    private val kind:Int,
    private val target:Any,
    private val extra:Any,
) : RequestCallback {
    override fun onSuccess(result: Result) {

        // Kind 0 expects an AdReporter target and an AdReportState extra; any other kind expects a
        // Ref.ObjectRef<String> log buffer and a LoginManager. A mismatch throws
        // ClassCastException at the casts.
        when(kind){
            0->{
                result as ReportResult
                val target = target as AdReporter
                val state = extra as AdReportState
                target.reportedStates[state] = true
            }
            else->{
                var result:LoginData = result as LoginData
                var target:Ref.ObjectRef<String> = target as Ref.ObjectRef<String>
                var adInfo:LoginManager = extra as LoginManager
                // Only code 0 stores the login data, in memory and as JSON keyed by channelId; any
                // other code only appends to the log.
                if (result.code == 0) {
                    target.element = target.element +",onSuccess:code = 0"
                    //登录成功之后，存储数据。
                    adInfo.loginData = result
                    val data: String = Gson().toJson(result)
                    SpStore.getInstance("obvavoConf").putString(adInfo.channelId, data)
                }else{
                    target.element = target.element +",onSuccess:code != 0"
                }
                LoginManager.logMessage(target.element)
            }
        }


    }

    override fun onFailed(errMessage: String) {
        when(kind){
            0->{
                val target = target as AdReporter
                val state = extra as AdReportState
                // Clearing the flag lets a later call for the same state post again, since
                // sendReport set it to true before the request.
                target.reportedStates[state] = false
            }else->{
                val target = target as Ref.ObjectRef<String>
                target.element = target.element +",onFailed:errMessage="+errMessage
                val adInfo:LoginManager = extra as LoginManager
                LoginManager.logMessage(target.element)
        }
        }
    }
}
