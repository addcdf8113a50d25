/*
 * Uploads ad click and show reports to a server and logs each outcome as an ad_action_report
 * event. Each report reads the app version name, falling back to "1.0.0". It stops with an error
 * event while appId or channelId is -1. Otherwise it builds the body with reportParam, serializes
 * it with Gson, passes it to SpaceLogReporter, and posts it to an endpoint chosen by channel type,
 * with ClickCallback or ShowCallback recording the reply. appId and channelId live in the
 * companion and are rewritten whenever an instance is built.
 */
package ads.loader

import app.report.SpaceLogReporter
import ads.core.AdConstants
import android.annotation.SuppressLint
import com.google.gson.Gson
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.factory3.reportParam
import com.obvavo.ads.manager.AdManagerConfig
import com.obvavo.ads.manager.ChannelType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import http.HttpClient
import tracking.TrackParams

class AdReporter : CoroutineScope by MainScope() {

    init {
        // A missing key yields -1. A non-numeric value makes parseInt or parseLong throw, so
        // construction fails.
        appId = Integer.parseInt(AdManagerConfig.getInstance().getString("APP_ID", "-1"))
        channelId = java.lang.Long.parseLong(AdManagerConfig.getInstance().getString("CHANNEL_ID", "-1"))
    }

    fun reportAdClick(adId: String, adType: String) {
        val packageName = ObvavoAdApplication.application.packageName
        // The version sits in an ObjectRef so that the callback receives the same holder and reads
        // it when the reply arrives.
        val versionRef = Ref.ObjectRef<Any?>()
        versionRef.element = runCatching {
            ObvavoAdApplication.application.packageManager.getPackageInfo(packageName, 1).versionName
        }.getOrDefault("1.0.0")
        // If either id is still -1, no upload happens. Only an error event carrying both values is
        // sent.
        if (appId == -1 || channelId == -1L) {
            reportAction(
                versionRef.element as String, adId, adType,
                "reportAdClickError:APP_ID:$appId,CHANNEL_ID:$channelId"
            )
            return
        }
        // 点击参数构造
        val data = reportParam(
            versionRef.element as String,
            appId,
            AdConstants.instance.getUserId(),
            AdConstants.instance.getDeviceId(),
            adId,
            channelId,
            adType,
            2
        )
        // The same JSON string is logged and sent as the body, so the log matches the request.
        val jsonStr = Gson().toJson(data)
        SpaceLogReporter.instance.reportInfo(jsonStr)

        // 上报结果

        val url =
            if (AdManagerConfig.getInstance().getChannelType() == ChannelType.ML) "https://ads-api.example/ad/ad/space_upload/upload_user_data" else "https://ads-api.example/ad/ad/space_upload/upload_nature_user_data"
        // The post completes asynchronously, and ClickCallback then reports click:success or
        // click:failed.
        HttpClient.getInstance()
            .post(
                url, jsonStr,
                ObvavoAdNetworkConf::class.java,
                ClickCallback(
                    this@AdReporter, versionRef,
                    adId, adType
                )
            )
    }

    /**
     * Mirrors reportAdClick except for action code 1 instead of 2, the error prefix, and the use
     * of ShowCallback.
     */
    fun reportAdShow(adId: String, adType: String) {
        // 广告展示汇报
        val packageName = ObvavoAdApplication.application.packageName
        val versionRef = Ref.ObjectRef<Any?>()
        versionRef.element = runCatching {
            ObvavoAdApplication.application.packageManager.getPackageInfo(packageName, 1).versionName
        }.getOrDefault("1.0.0")

        if (appId == -1 || channelId == -1L) {
            reportAction(
                versionRef.element as String, adId, adType,
                "reportAdShowError:APP_ID:$appId,CHANNEL_ID:$channelId"
            )
            return
        }

        // 构造要上报的参数
        val data = reportParam(
            versionRef.element as String,
            appId,
            AdConstants.instance.getUserId(),
            AdConstants.instance.getDeviceId(),
            adId,
            channelId,
            adType,
            1
        )

        val jsonStr = Gson().toJson(data)
        SpaceLogReporter.instance.reportInfo(jsonStr)

        // 上报结果
        val url =
            if (AdManagerConfig.getInstance().getChannelType() == ChannelType.ML) "https://ads-api.example/ad/ad/space_upload/upload_user_data" else "https://ads-api.example/ad/ad/space_upload/upload_nature_user_data"
        HttpClient.getInstance().post(
            url, jsonStr, ObvavoAdNetworkConf::class.java, ShowCallback(
                this@AdReporter, versionRef,
                adId, adType
            )
        )
    }

    /**
     * Runs the config fetch on Dispatchers.IO. Request errors and the 10-second timeout come back
     * as Result.failure instead of being thrown.
     */
    suspend fun loadConfig(adType: String): Result<ObvavoAdNetworkConf> =
        withContext(Dispatchers.IO) {
            loadConfigCoroutine(adType, this@AdReporter)
        }

    /**
     * Flattens the values into one string under the key result. For example, version 1.2, id 7,
     * type banner and extra click:success give
     * "version:1.2,adId:7,adType:banner,extra:click:success".
     */
    fun reportAction(
        version: String,
        adId: String,
        adType: String,
        extra: String
    ) {
        val params = TrackParams()
        val result = "version:" + version + "," +
                "adId:" + adId + "," +
                "adType:" + adType + "," +
                "extra:" + extra
        params.put("result", result)
        AdConstants.instance.reportEvent("ad_action_report", params)
    }

    companion object {
        /**
         * These start at 0 and are overwritten in init. Afterwards, -1 means the key was absent or
         * set to -1.
         */
        var appId: Int = 0

        var channelId: Long = 0

        /**
         * lazy calls reporterFactory once. Its default synchronized mode gives concurrent first
         * callers the same instance.
         */
        @SuppressLint("StaticFieldLeak")
        val reporterLazy = lazy(AdFactory.reporterFactory)

        /** The one reporter, built on first use. */
        @JvmStatic
        val instance: AdReporter
            get() = reporterLazy.value as AdReporter
    }
}
