/*
 * Loads one ad channel entry into an already created ad view. It wraps the caller's request in a
 * new AdRequest and runs AdLoader2LoadAdTask on the main dispatcher, returning that task's success
 * flag.
 */
package ads.loader

import ads.base.AdRequest
import ads.base.AdView
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAdCoroutine(
    private val controller: AdController,
    private val adView: AdView,
    private val eachDTO: AdChannelGameDTO,
    private val callerRequest: AdRequest
) {
    suspend fun run(): Boolean {
        val adRequest = AdRequest(controller, eachDTO, callerRequest, 2)
        return withContext(Dispatchers.Main) { AdLoader2LoadAdTask(adView, adRequest).run() }
    }
}
