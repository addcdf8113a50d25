/*
 * Builds four request fields, picks a config endpoint by channel type, and fetches with a
 * 10-second limit, returning either the config or the failure wrapped in a Result.
 */
package ads.loader

import ads.core.AdConstants
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.manager.AdManagerConfig
import com.obvavo.ads.manager.ChannelType
import kotlinx.coroutines.withTimeout

/**
 * 拉取相应广告配置，无缓存
 * @param adType String 广告类型
 * @param reporter AdReporter 广告上报器
 * @return Result<ObvavoAdNetworkConf> 广告网络配置结果（成功为配置，失败为异常）
 */
suspend fun loadConfigCoroutine(adType: String, reporter: AdReporter): Result<ObvavoAdNetworkConf> {
    // 构造请求数据，业务需要的一些参数
    val data = LinkedHashMap<String, Any?>().apply {
        // A LinkedHashMap iterates in insertion order: id, deviceId, adType, userId.
        put("id", AdManagerConfig.getInstance().getId())
        put("deviceId", AdConstants.instance.getDeviceId())
        put("adType", adType)
        put("userId", AdConstants.instance.getUserId())
    }

    // The ML channel type selects the first endpoint, and any other value selects the second.
    val url = if (AdManagerConfig.getInstance().getChannelType() == ChannelType.ML)
        "https://ads-api.example/motion/v1/app_pkg/get_ad_space_config_v12_1"
    else
        "https://ads-api.example/motion/v1/app_pkg/get_nature_ad_space_config_v12"

    // 网络请求
    return runCatching {
        // withTimeout cancels the wait after 10 seconds. runCatching turns that timeout, like any
        // request error, into Result.failure.
        withTimeout(10_000) { fetchConfigCoroutine(url, data, reporter, adType) }
    }
}
