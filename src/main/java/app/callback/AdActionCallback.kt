/*
 * Dispatches one ad event to a listener, picked by an integer action code fixed at construction.
 * Codes 0, 1 and 2 forward click, close and load with the owner's ad, and any other code is
 * handled as a show: it posts a ListenerRunnable to the UI thread and then sends show reports.
 */
package app.callback

import ads.core.AdConstants
import ads.core.ListenerRunnable
import ads.listener.ListenerAction
import ads.loader.AdEventListener
import ads.loader.AdReporter
import ads.util.UiThread
import app.report.SpaceLogAdState
import app.report.SpaceLogReporter

class AdActionCallback(
    val owner: app.base.AdBase,
    val action: Int
) : ListenerAction {
    override fun perform(target: Any?) {
        // target must be a non-null AdEventListener, because the cast throws for anything else,
        // including null.
        val listener = target as AdEventListener
        when (action) {
            0 -> listener.onAdClicked(owner.ad)
            1 -> listener.onAdClosed(owner.ad)
            2 -> listener.onAdLoaded(owner.ad)
            else -> {
                val ad = owner.ad
                UiThread.post(
                    ListenerRunnable(
                        2,
                        listener
                    )
                )
                // 仅首次展示时上报
                if (!listener.closed) {
                    // The flag is set before reporting, so later shows through the same listener
                    // skip this report. On that first show, adType must be non-null.
                    listener.closed = true
                    val positionId = ad.placementId
                    val adType = ad.adType
                    val typeName = adType!!.typeName
                    AdReporter.instance
                        .reportAdShow(positionId, typeName)
                }
                val eventType = SpaceLogAdState.AD_SHOW
                // This report has its own check, so it can still be sent when closed was already
                // true.
                if (!listener.isEventRecorded(eventType)) {
                    SpaceLogReporter.instance.reportAdState(
                        AdConstants.instance.getReportTag(), eventType, ad.placementId, ad.adType?.typeName, false
                    )
                }
            }
        }
    }
}
