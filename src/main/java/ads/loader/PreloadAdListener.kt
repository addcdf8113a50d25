package ads.loader

import ads.core.AdConstants
import app.events.AdError
import app.core.AdInstance
import ads.core.AdType
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlin.jvm.internal.Ref

/**
 * Listener for an ad shown by AdLoadManager: marks the config as failed on error
 * and tells [callback] whether the reward was earned.
 */
class PreloadAdListener(
    val owner: AdLoadManager,
    val config: AdChannelGameDTO,
    val callback: (Boolean) -> Unit,
    val rewardEarned: Ref.BooleanRef
) : AdEventListener() {

    override fun onAdError(ad: AdInstance, error: AdError) {
        super.onAdError(ad, error)
        // The config is marked failed before its status is updated. An unknown adType name maps to
        // FAILED_AD.
        owner.markFailed(config)
        AdConstants.instance.updateAdState(
            AdType.fromName(config.adType, AdType.FAILED_AD),
            config.id,
            true
        )
    }

    override fun onEarnReward(ad: AdInstance) {
        super.onEarnReward(ad)
        // The flag is set before the callback, so a later close does not also report false.
        rewardEarned.element = true
        callback(true)
    }

    override fun onAdClosed(ad: AdInstance) {
        super.onAdClosed(ad)
        owner.showing.set(false)
        // Each show gets one callback: true on reward, or false on a close without one. showing is
        // cleared on every close.
        if (!rewardEarned.element) {
            callback(false)
        }
    }
}
