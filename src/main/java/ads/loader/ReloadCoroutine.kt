/*
 * Waits one second, then asks the loader to load again, keeping only the entries whose id matches
 * none in pendingAds. With an empty pendingAds, every entry passes.
 */
package ads.loader

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.delay

internal suspend fun BaseNativeAdLoader.reloadCoroutine(activity: Activity, pendingAds: List<AdChannelGameDTO>) {
    delay(1000L)
    loadAds(activity, { dto -> pendingAds.none { it.id == dto.id } })
}
