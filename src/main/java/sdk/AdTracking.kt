package sdk

import report.ChannelReport

/** The ad SDK's tracking: the channel report it tracks the app's channel with. */
class AdTracking {
    var channelReport: ChannelReport? = null

    companion object {
        @JvmStatic
        val instance = AdTracking()
    }
}
