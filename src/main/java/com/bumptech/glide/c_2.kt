package com.bumptech.glide

import app.report.SpaceLogReporter
import util.Randoms

object c_2 {
    /** The space-log reporter (ads.track.AdEventTracker names it too). */
    @JvmStatic
    fun m(): SpaceLogReporter = SpaceLogReporter.instance

    /** The ad controls' ratio check (AdController.applyTypeControl). */
    @JvmStatic
    fun l(): c_2 = this

    /** True for about percent of the calls with the control key: a percent of 0 never is. */
    fun d(percent: Int, key: String): Boolean = Randoms.random.nextInt(100) < percent
}
