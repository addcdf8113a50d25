/*
 * Relays ad SDK callbacks for one channel entry back to the loader that asked for it. On error the
 * entry is removed from the loader and its ad state is updated. On display the state is updated,
 * the holder leaves the activity's loading list, a show is recorded, the last show time is
 * stamped, and a reload is launched on the loader's scope that skips every entry in pendingAds. An
 * impression only records a show.
 */
package ads.loader

import ads.core.AdConstants
import ads.AdHolder
import app.core.AdInstance
import ads.core.AdType
import app.events.AdError
import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.launch

/**
 * 广告事件监听封装类
 */
class AdEventListener2(
    val manager: BaseNativeAdLoader,
    val dto: AdChannelGameDTO,
    val activity: Activity,
    val adItem: AdHolder,
    val pendingAds: List<AdChannelGameDTO>
) : AdLoadListener(0) {

    /**
     * 广告加载失败回调
     */
    override fun onAdError(ad: AdInstance, adError: AdError) {
        super.onAdError(ad, adError)
        manager.remove(dto)
        AdConstants.instance.updateAdState(AdType.fromName(dto.adType, AdType.FAILED_AD), dto.id, true)
    }

    /**
     * 广告开始展示回调
     */
    override fun onAdDisplayed(ad: AdInstance) {
        super.onAdDisplayed(ad)
        // This is the same state update as on error, and it runs before the holder is dropped from
        // the loading list.
        AdConstants.instance.updateAdState(AdType.fromName(dto.adType, AdType.FAILED_AD), dto.id, true)
        // 展示后移除并重新加载
        manager.loading[activity]?.remove(adItem)
        AdConstants.instance.recordAdShow()
        // The show time is stamped before the reload is queued, so the reload already sees the new
        // time.
        manager.lastShowTime.set(System.currentTimeMillis())
        manager.launch {
            // reloadCoroutine waits one second and then loads only the entries whose ids are not
            // in pendingAds.
            manager.reloadCoroutine(activity, pendingAds)
        }
    }

    /**
     * 广告展示次数回调
     */
    override fun onAdImpression(ad: AdInstance) {
        super.onAdImpression(ad)
        AdConstants.instance.recordAdShow()
    }
}
