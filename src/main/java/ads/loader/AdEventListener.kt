/*
 * Base listener that reports ad lifecycle events. Errors, clicks, loads and closes each go to the
 * SpaceLog reporter with the current report tag, and errors, clicks and rewards are also logged to
 * BiLog. Each SpaceLog state report passes through isEventRecorded, so one listener instance sends
 * each state at most once, while the BiLog calls repeat on every event. PreloadAdListener
 * overrides onAdError, onEarnReward and onAdClosed and calls super first, so these reports still
 * happen.
 */
package ads.loader

import app.report.SpaceLogReporter
import ads.core.AdConstants
import ads.bi.BiLog
import app.events.AdError
import ads.listener.AdListener
import app.core.AdInstance
import app.report.SpaceLogAdState
import ads.store.LocalCache
import ads.tracking.Trackers

abstract class AdEventListener() : AdListener {

    var rewardGranted: Boolean = false
    var closed: Boolean = false
    /**
     * Set on the first click and never reset, so the click reporter fires once per listener
     * instance.
     */
    var clicked: Boolean = false
    /**
     * Per-instance record of which SpaceLog states were already reported, keyed by the state's
     * key.
     */
    val eventCache: LocalCache = LocalCache()

    override fun onAdError(ad: AdInstance, error: AdError) {
        // The BI error is logged on every error. A null adType is reported as "errorAdType", and
        // the last argument is empty.
        BiLog.get().reportError(
            error.code,
            error.detail,
            ad.adType?.typeName ?: "errorAdType",
            error.message,
            ""
        )
        val state = SpaceLogAdState.AD_ERROR
        if (!isEventRecorded(state)) {
            val reportTag = AdConstants.instance.getReportTag()
            SpaceLogReporter.instance.reportAdState(reportTag, state, ad.placementId, ad.adType?.typeName, false)
        }
    }

    /**
     * The click event is logged on every click. The clicked flag makes the click reporter run only
     * once. A null adType throws on that first click.
     */
    final override fun onAdClicked(ad: AdInstance) {
        BiLog.get().logEvent("c_reward")
        if (!clicked) {
            clicked = true
            Trackers.clickReporter().reportAdClick(ad.placementId, ad.adType!!.typeName)
        }
        val state = SpaceLogAdState.AD_CLICK
        if (!isEventRecorded(state)) {
            val reportTag = AdConstants.instance.getReportTag()
            SpaceLogReporter.instance.reportAdState(reportTag, state, ad.placementId, ad.adType?.typeName, false)
        }
    }

    override fun onAdLoaded(ad: AdInstance) {
        val state = SpaceLogAdState.AD_LOAD_SUCCESS
        if (!isEventRecorded(state)) {
            val reportTag = AdConstants.instance.getReportTag()
            SpaceLogReporter.instance.reportAdState(reportTag, state, ad.placementId, ad.adType?.typeName, false)
        }
    }

    /**
     * Check-and-set. A missing key reads as false, is then stored as true, and false is returned
     * so the caller reports. Every later call for that state returns true. For example, with two
     * loads on one instance the first reports AD_LOAD_SUCCESS and the second is skipped.
     */
    fun isEventRecorded(state: SpaceLogAdState): Boolean {
        val cached = eventCache.get(false, state.key) as Boolean
        if (!cached) {
            eventCache.put(state.key, true)
            return false
        }
        return true
    }

    open fun onEarnReward(ad: AdInstance) {
        BiLog.get().logEvent("earn_reward")
    }

    open fun onAdClosed(ad: AdInstance) {
        val state = SpaceLogAdState.AD_CLOSE
        if (!isEventRecorded(state)) {
            val reportTag = AdConstants.instance.getReportTag()
            SpaceLogReporter.instance.reportAdState(reportTag, state, ad.placementId, ad.adType?.typeName, false)
        }
    }
}
