package ads.listener

import app.core.AdInstance
import app.events.AdError

/** Hears an ad's load, click and error events. */
interface AdListener {
    fun onAdError(ad: AdInstance, error: AdError)

    fun onAdClicked(ad: AdInstance)

    fun onAdLoaded(ad: AdInstance)
}
