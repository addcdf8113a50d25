/*
 * Builds ad lifecycle reports for one ad instance and uploads them as JSON. The load, show and
 * close methods each stamp their own timestamp. Each wraps placement data, plus bid fields from an
 * Envelope (or blanks and zeros in the Empty variants), into an info object and passes its JSON to
 * sendReport. sendReport drops everything unless the reportAdInfoSwitch config value was 1 at
 * construction, sends each state at most once through reportedStates, and nests the state JSON
 * inside a device and app envelope before posting it. ReportCallback clears a state's flag on
 * failure so a later call can send it again, and reportClose measures from the showTime set by
 * either show method.
 */
package app.report

import ads.core.AdConstants
import app.bridge.Envelope

import android.os.Build

import com.google.gson.Gson
import com.obvavo.ads.adTools.conf.PlacementInfo
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.manager.AdManagerConfig
import com.obvavo.report.AdCloseInfo
import com.obvavo.report.AdLoadInfo
import com.obvavo.report.AdReportInfo
import com.obvavo.report.AdShowInfo
import com.obvavo.report.ReportResult

import device.DeviceInfo

import app.dispatch.SdkBridge

import http.HttpClient


import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * @description 广告信息汇报
 */
class AdReporter(private val isHidden: Boolean, private val placementInfo: PlacementInfo?) {
    /**
     * Each timestamp is set by its report method just before the payload is built; showTime stays
     * 0 until a show method runs.
     */
    private var loadTime: Long = 0
    private var showTime: Long = 0
    private var closeTime: Long = 0

    /**
     * Incremented by every recordClick call and sent only in the close report.
     */
    private var clickCount: Int = 0
    private var packageName: String
    private var versionName: String
    private var userId: String
    private var appId: String
    private var channelId: String
    /**
     * Stays -1 until the first recordClick and later clicks leave it unchanged, so the close
     * report carries the first click time or -1 if there was none.
     */
    private var firstClickTime: Long = -1L

    /**
     * Construction time, the start point for load duration; e.g. built at 1000 ms and loaded at
     * 3500 ms gives a duration of 2500.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * One flag per state, in LOAD, SHOW, CLOSE order; sendReport sets a flag true before posting,
     * and ReportCallback sets it true on success or back to false on failure, which is why the map
     * is public.
     */
    val reportedStates: LinkedHashMap<AdReportState, Boolean> = linkedMapOf(
        AdReportState.LOAD to false,
        AdReportState.SHOW to false,
        AdReportState.CLOSE to false,
    )
    /**
     * Read once in init, so a later change to reportAdInfoSwitch does not affect an existing
     * reporter; it gates every report kind, not only show.
     */
    private val reportShowEnabled: Boolean


    /**
     * Reads app and config identity once; the fallback to 1.0.0 covers both a thrown package
     * lookup and a null versionName.
     */
    init {
        packageName = ObvavoAdApplication.application.packageName
        versionName = runCatching {
            ObvavoAdApplication.application.packageManager.getPackageInfo(packageName, 1).versionName
        }.getOrDefault("1.0.0") ?: "1.0.0"
        appId = AdManagerConfig.getInstance().getString("APP_ID", "")
        channelId = AdManagerConfig.getInstance().getString("CHANNEL_ID", "")
        userId = AdConstants.instance.getUserId()
        reportShowEnabled = AdManagerConfig.getInstance().getInt("reportAdInfoSwitch") == 1
    }

    fun recordClick() {
        if(firstClickTime <= 0L){
            firstClickTime = System.currentTimeMillis()
        }
        clickCount++
    }

    /**
     * Price and bid fields come from the envelope, and a null envelope leaves those four fields
     * null. Duration is measured from construction, not from an earlier call.
     */
    fun reportLoad(reportInfo: Envelope?) {
        loadTime = System.currentTimeMillis()
        val duration = loadTime - startTime
        val reqId = AdConstants.instance.getOaid()
        val placementName = placementInfo?.getPlacementName()
        val sdkPlacement = placementInfo?.getSdkPlacement()
        val sdkPlacementId = placementInfo?.getSdkPlacementId()
        val beforeLoadTime = formatTime(startTime)
        val afterLoadTime = formatTime(loadTime)

        val loadInfo = AdLoadInfo(
            loadTime,
            reqId,
            placementName,
            sdkPlacement,
            sdkPlacementId,
            beforeLoadTime,
            afterLoadTime,
            duration,
            reportInfo?.price,
            reportInfo?.bid,
            reportInfo?.reqId,
            reportInfo?.reqType
        )
        val json = Gson().toJson(loadInfo)

        sendReport(AdReportState.LOAD, json)
    }

    /**
     * Same payload as reportLoad but with price 0 and empty bid strings; both share the LOAD flag,
     * so only the first of them to be sent is reported.
     */
    fun reportLoadEmpty() {
        loadTime = System.currentTimeMillis()
        val duration = loadTime - startTime
        val reqId = AdConstants.instance.getOaid()
        val placementName = placementInfo?.getPlacementName()
        val sdkPlacement = placementInfo?.getSdkPlacement()
        val sdkPlacementId = placementInfo?.getSdkPlacementId()
        val beforeLoadTime = formatTime(startTime)
        val afterLoadTime = formatTime(loadTime)

        val loadInfo = AdLoadInfo(
            loadTime,
            reqId,
            placementName,
            sdkPlacement,
            sdkPlacementId,
            beforeLoadTime,
            afterLoadTime,
            duration,
            0,
            "",
            "",
            ""
        )
        val json = Gson().toJson(loadInfo)

        sendReport(AdReportState.LOAD, json)
    }

    /**
     * Unlike reportShowEmpty, sends price -1.0 and takes the bid fields from the envelope.
     */
    fun reportShow(reportInfo: Envelope?) {
        // Like reportShowEmpty, this sets showTime, which reportClose measures from.
        showTime = System.currentTimeMillis()
        // The flag is read only when SdkBridge.state is 2, otherwise false; the cast throws if
        // the stored value isn't a Boolean.
        val isExpress = if(SdkBridge.state == 2){
            SdkBridge.call(1982252820) as Boolean
        }else{
            false
        }
        val reqId = AdConstants.instance.getOaid()
        val placementName = placementInfo?.getPlacementName()
        val sdkPlacement = placementInfo?.getSdkPlacement()
        val sdkPlacementId = placementInfo?.getSdkPlacementId()

        val showInfo = AdShowInfo(
            showTime,
            reqId,
            placementName,
            sdkPlacement,
            sdkPlacementId,
            -1.0,
            "",
            "",
            reportInfo?.price,
            reportInfo?.bid,
            reportInfo?.reqId,
            reportInfo?.reqType,
            if(isHidden) 1 else 0,
            isExpress
        )
        val json = Gson().toJson(showInfo)

        sendReport(AdReportState.SHOW, json)
    }

    /**
     * Sends the given SDK price with zero or empty bid fields; isHidden is sent as 1 or 0.
     */
    fun reportShowEmpty(sdkShowPrice: Double) {
        showTime = System.currentTimeMillis()
        val isExpress = if(SdkBridge.state == 2){
            SdkBridge.call(1982252820) as Boolean
        }else{
            false
        }

        val reqId = AdConstants.instance.getOaid()
        val placementName = placementInfo?.getPlacementName()
        val sdkPlacement = placementInfo?.getSdkPlacement()
        val sdkPlacementId = placementInfo?.getSdkPlacementId()

        val showInfo = AdShowInfo(
            showTime,
            reqId,
            placementName,
            sdkPlacement,
            sdkPlacementId,
            sdkShowPrice,
            "",
            "",
            0,
            "",
            "",
            "",
            if(isHidden) 1 else 0,
            isExpress
        )
        val json = Gson().toJson(showInfo)

        sendReport(AdReportState.SHOW, json)
    }

    /**
     * Show duration is closeTime minus showTime; e.g. shown at 10000 ms and closed at 25000 ms
     * gives 15000. If no show method ran, showTime is 0, so the duration equals closeTime and
     * beforeShowTime formats time 0.
     */
    fun reportClose(sdkClosePrice: Double) {
        closeTime = System.currentTimeMillis()
        val showDuration = closeTime - showTime
        val reqId = AdConstants.instance.getOaid()
        val placementName = placementInfo?.getPlacementName()
        val sdkPlacement = placementInfo?.getSdkPlacement()
        val sdkPlacementId = placementInfo?.getSdkPlacementId()
        val beforeShowTime = formatTime(showTime)
        val afterShowTime = formatTime(closeTime)

        val closeInfo = AdCloseInfo(
            closeTime,
            reqId,
            placementName,
            sdkPlacement,
            sdkPlacementId,
            sdkClosePrice,
            "",
            "",
            beforeShowTime,
            afterShowTime,
            showDuration,
            if(isHidden) 1 else 0,
            clickCount,
            firstClickTime
        )
        val json = Gson().toJson(closeInfo)

        sendReport(AdReportState.CLOSE, json)
    }

    /**
     * Returns silently when the switch is off or the state's flag is already true.
     */
    private fun sendReport(state: AdReportState, asJson: String) {
        if(!reportShowEnabled){
            //广告信息的上报由开关reportAdInfoSwitch控制其是否开启。
            return
        }
        if(reportedStates[state] == true){
            //同一状态只上报一次
            return
        }
        // Marked before the request, so a second call for the same state during the upload is
        // dropped; the callback resets the flag on failure.
        reportedStates[state] = true
        val currentTimeMillis = System.currentTimeMillis()
        val oaid = AdConstants.instance.getReportTag()
        val reqId = AdConstants.instance.getOaid()
        val model = DeviceInfo.getInstance().model
        val osVersion = DeviceInfo.getInstance().osVersion
        val resolution = DeviceInfo.getInstance().resolution
        val density = DeviceInfo.getInstance().density
        val deviceId = Build.VERSION.SDK_INT.toString()

        // The state payload travels as a JSON string inside this object, so the posted body holds
        // JSON encoded twice; state.reportKind tells the receiver which payload it carries.
        val reportInfo = AdReportInfo(
            currentTimeMillis,
            oaid,
            "",
            reqId,
            "",
            density,
            deviceId,
            "",
            "",
            "",
            "",
            model,
            osVersion,
            resolution,
            packageName,
            userId,
            versionName,
            versionName,
            appId,
            "",
            channelId,
            state.reportKind,
            asJson
        )
        val json = Gson().toJson(reportInfo)

        // ReportCallback kind 0 casts target to AdReporter and extra to AdReportState, so these
        // arguments must keep that shape.
        HttpClient.getInstance().post(
            "https://report.example/report/v1/ad/ad_upload",
            json,
            ReportResult::class.java, ReportCallback(0,this,state))
    }

    /**
     * Formats in the device's default time zone and locale; creating a new SimpleDateFormat per
     * call means no formatter instance is shared between threads.
     */
    private fun formatTime(time:Long): String{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = Date(time)
        return sdf.format(date)
    }
}
