package ads.loader

import ads.base.AdView
import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO

/** Makes the view of a banner of one ad space (on the main thread). */
internal class CreateAdViewCoroutine(
    private val activity: Activity,
    private val controller: AdController,
    private val dto: AdChannelGameDTO
) {
    fun run(): AdView = AdView(activity, dto)
}
