package report

import app.report.SpaceLogReporter
import com.obvavo.ads.component.ObvavoAdApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Reports the app's channel and platform with the space log when the ad adapter starts. */
class ChannelReport : CoroutineScope by MainScope() {
    fun report() {
        SpaceLogReporter.instance.reportInfo(
            "channel=${ObvavoAdApplication.getChannelId()},platform=${ObvavoAdApplication.getPlatformType()}"
        )
    }

    companion object {
        @JvmStatic
        val instance = ChannelReport()
    }
}
