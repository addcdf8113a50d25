/*
 * On the main dispatcher, finds the cached plan matching the holder and marks its entry expired.
 * When an instance is available, it records the id, puts the ad's view into the holder's
 * container, updates the holder's time and counts a show.
 */
package ads.loader

import ads.core.AdConstants
import ads.AdHolder
import app.core.AdInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateOnMainCoroutine(
    adItem: AdHolder
) = withContext<Unit>(Dispatchers.Main) {
    // 从缓存中找到匹配的广告实例
    val adPlan = matchAd(adItem)
    if (adPlan != null) {
        var ad: AdInstance? = adPlan.ad
        // dto!! throws if the plan has no dto. For RT_REWARD under GDT, the shared instance
        // replaces the plan's ad only when hasAdLoad() is true.
        if (adPlan.dto!!.adType == AdLimitType.RT_REWARD) {
            // 广点通的激励广告使用共享实例
            if (AdDomain.GDT.equals(adPlan.domain)) {
                if (sdtAdInstanceImpl.INSTANCE.hasAdLoad()) {
                    ad = sdtAdInstanceImpl.INSTANCE
                }
            }
        }

        // The entry is marked expired even when ad is null, so the plan is used up either way.
        adPlan.dto.setExpire(true)
        if (ad != null) {
            put(ad.dto?.id.orEmpty())

            // 移除后添加新广告视图
            adItem.container?.removeAllViews()
            adItem.container?.addView(ad.view)

            updateTime(adItem)

            AdConstants.instance.recordAdShow()
        }
    }
}
