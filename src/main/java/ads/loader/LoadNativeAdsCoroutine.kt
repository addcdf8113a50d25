/*
 * Fills an activity's ad container with the first queued channel entry that loads, working through
 * state held by the controller (shownAds, isLoading, lastShowTime, failCount). It stops early if
 * ads are already shown for a different activity or another load is running. Otherwise it pulls
 * entries from the AdQueue, sizes the container for each ad type, creates a view on the main
 * dispatcher, attaches it and gives its load 10 seconds. A success records the view and ends the
 * loop, while a failure removes the view and marks the entry. Afterwards it hides an empty
 * container and updates either the failure count or a stored show counter.
 */
package ads.loader

import ads.core.AdConstants
import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import ads.base.AdRequest
import ads.core.AdType
import ads.util.ActivityTracker
import ads.config.AdQueue
import ads.util.ConfigStore
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class LoadNativeAdsCoroutine(
    private val controller: AdController,
    private val activity: Activity,
    private val adQueue: AdQueue,
    private val callerRequest: AdRequest
) {
    /**
     * Inside with(controller), unqualified names such as shownAds, isLoading, markFailed and
     * isAdShown resolve on the controller.
     */
    suspend fun run(): Unit = with(controller) {
        val failedAdType = AdType.FAILED_AD
        // When some ad is already shown, only the tracker's current activity may proceed. A null
        // tracker reference also returns, since null never equals the activity.
        if (shownAds.isNotEmpty()) {
            val activityRef = ActivityTracker.getInstance().currentActivity
            if (activityRef?.get() != activity) {
                return
            }
        }

        val adContainerView = AdController.getContainer(activity)

        // A concurrent run returns here; the flag is cleared when this run ends, however it ends.
        if (isLoading.get()) {
            return
        }
        isLoading.set(true)
        try {
            adContainerView.visibility = View.VISIBLE
            // usedList holds entries that were tried or skipped. The loop ends once it holds as
            // many entries as the queue had at the start, or as soon as next() returns null.
            val usedList = mutableListOf<AdChannelGameDTO>()
            // The default child layout is full width and wrap height, anchored at the bottom. Only
            // the native banner branch replaces it.
            var childParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            childParams.gravity = Gravity.BOTTOM
            val showAtTop = AdConstants.instance.showAtTop
            val size = adQueue.items.size
            while (usedList.size != size) {
                val eachDTO = adQueue.next() ?: break
                // Entries already returned by next() are skipped without adding to usedList.
                if (usedList.contains(eachDTO)) {
                    continue
                }
                // An adType name that is not recognised maps to FAILED_AD.
                val eachType = AdType.fromName(eachDTO.adType, failedAdType)
                // A type that already has a shown view counts as used and gets no second view.
                if (shownAds.containsKey(eachType)) {
                    usedList.add(eachDTO)
                    continue
                }
                val layoutParams =
                    adContainerView.layoutParams as FrameLayout.LayoutParams
                // A native banner makes both the container and the child fill the height. Other
                // types wrap their height and are centred horizontally at the top or bottom; for
                // example, showAtTop false gives BOTTOM or CENTER_HORIZONTAL.
                if (eachType == AdType.NATIVE_BANNER_AD) {
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                    childParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                } else {
                    layoutParams.height =
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    layoutParams.gravity = when (showAtTop) {
                        true -> Gravity.TOP
                        else -> Gravity.BOTTOM
                    } or Gravity.CENTER_HORIZONTAL
                    // Only in landscape with platform type 4 does the container width also wrap
                    // its content.
                    if (activity.resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE &&
                        ObvavoAdApplication.getPlatformType() == 4
                    ) {
                        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
                    }
                }
                // Assigning layoutParams back makes the view apply the mutated params and request
                // a new layout.
                adContainerView.layoutParams = layoutParams

                val adView = withContext(Dispatchers.Main) {
                    CreateAdViewCoroutine(activity, controller, eachDTO).run()
                }

                // The view is attached before its load starts, so a failed load must remove it
                // again.
                adContainerView.addView(adView, childParams)

                // withTimeoutOrNull yields null after 10000 ms, and the elvis operator then treats
                // a timeout the same as a load that returned false.
                val success = withTimeoutOrNull(10000L) {
                    LoadAdCoroutine(controller, adView, eachDTO, callerRequest).run()
                } ?: false

                if (success) {
                    // The view is stored in shownAds only when its adType is non-null. The time of
                    // the show is recorded even when adType is null.
                    adView.adType?.let {
                        shownAds[it] = adView
                    }
                    lastShowTime.set(System.currentTimeMillis())
                    AdConstants.instance.updateAdState(AdType.fromName(eachDTO.adType, failedAdType), eachDTO.id, true)
                    // At most one entry succeeds per run.
                    break
                } else {
                    // A failed entry is marked, its view is removed and the entry counts toward
                    // usedList, so the loop moves on to the next entry.
                    markFailed(eachDTO)
                    AdConstants.instance.updateAdState(AdType.fromName(eachDTO.adType, failedAdType), eachDTO.id, true)
                    adContainerView.removeView(adView)
                    usedList.add(eachDTO)
                }
            }

            // If the container has no children left, for example because every entry failed and no
            // earlier view remained, it is hidden.
            if (adContainerView.childCount == 0) {
                adContainerView.visibility = View.GONE
            }

            // On success the failure count is reset and the stored counter under that key is read
            // and written back increased by one. Otherwise failCount grows by one.
            if (isAdShown(activity)) {
                failCount.set(0)
                val shownCount = ConfigStore.getInstance("obvavoConf").getInt(1, "k_p_b_a_s_c")
                ConfigStore.getInstance("obvavoConf").putInt(shownCount + 1, "k_p_b_a_s_c")
            } else {
                failCount.addAndGet(1)
            }
        } finally {
            isLoading.set(false)
        }
    }
}
