package com.bumptech.glide

import app.report.SpaceLogReporter

object c_2 {
    /** The space-log reporter (ads.track.AdEventTracker names it too). */
    @JvmStatic
    fun m(): SpaceLogReporter = SpaceLogReporter.instance
}
