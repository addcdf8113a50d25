package sdk

import app.ui.DialogUtils
import holder.LazyHolder
import report.ChannelReport

/** The ad SDK's tracking: the channel report it tracks the app's channel with. */
class AdTracking {
    var channelReport: ChannelReport? = null

    companion object {
        @JvmStatic
        val instance = AdTracking()

        /** The one instance, for DialogUtils.getAdTracking. */
        @JvmField
        val holder: LazyHolder = DialogUtils.createLazy { instance }
    }
}
