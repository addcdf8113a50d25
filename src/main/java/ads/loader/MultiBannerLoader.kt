/*
 * Sets up the activity's banner on the main thread, then loads banners through the controller,
 * making a second loadMulti call when the "multiBannerAd" config value parses to 1.
 */
package ads.loader

import android.app.Activity
import com.obvavo.ads.manager.AdManagerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MultiBannerLoader(
    private val controller: AdController,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { activity.initBanner(controller) }
        // A non-numeric config value makes toInt throw, which ends this invocation before any
        // loadMulti call.
        val multiBannerFlag = AdManagerConfig.getInstance().getString("multiBannerAd", "0").toInt() == 1
        controller.loadMulti(activity)
        // a second load is made when several banners are enabled
        if (multiBannerFlag) controller.loadMulti(activity)
    }
}
