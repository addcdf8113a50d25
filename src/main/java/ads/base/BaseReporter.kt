package ads.base

import com.obvavo.ads.component.ObvavoAdApplication

/** A reporter of this app's channel: the login data is kept under the channel's id. */
open class BaseReporter {
    val channelId: String = ObvavoAdApplication.getChannelId().toString()
}
