package ads.tracking

import ads.loader.AdReporter

/** The reporters the ad listeners hand their events to. */
object Trackers {
    /** Uploads ad clicks: the one AdReporter. */
    @JvmStatic
    fun clickReporter(): AdReporter = AdReporter.instance
}
