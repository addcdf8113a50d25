package ads.loader

import ads.base.AdRequest
import ads.base.AdView
import android.view.ViewGroup
import app.core.AdInstance
import kotlinx.coroutines.coroutineScope

/**
 * Loads the banner of adView's ad space and, once loaded, shows it in adView; true when it loaded.
 * The banner's close takes the view out of the container and out of the controller's shown ones.
 */
internal class AdLoader2LoadAdTask(private val adView: AdView, private val request: AdRequest) {

    suspend fun run(): Boolean {
        val holder = adView.holder
        val loaded = coroutineScope { AdReadyWaiter(holder).invoke(this) }
        if (loaded) {
            holder.listener = object : AdLoadListener(request.kind) {
                override fun onAdClosed(ad: AdInstance) {
                    super.onAdClosed(ad)
                    adView.adType?.let { request.controller.shownAds.remove(it, adView) }
                    (adView.parent as? ViewGroup)?.removeView(adView)
                }
            }
            holder.show()
        }
        return loaded
    }
}
