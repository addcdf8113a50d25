package ads.loader

import app.core.AdInstance
import app.events.AdError

/**
 * An ad listener that also hears failures as onAdFailed and the ad's display (onAdDisplayed,
 * onAdImpression, told by the ad's holder when the ad shows). kind tells what the listener was
 * made for: 0 a load or a preloaded show, 2 a banner of one ad space.
 */
open class AdLoadListener(val kind: Int) : AdEventListener() {

    override fun onAdError(ad: AdInstance, error: AdError) {
        super.onAdError(ad, error)
        onAdFailed(ad, error)
    }

    open fun onAdFailed(ad: AdInstance, adError: AdError) {}

    open fun onAdDisplayed(ad: AdInstance) {}

    open fun onAdImpression(ad: AdInstance) {}
}
