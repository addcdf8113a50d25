/*
 * Holds app-wide ad state, starts ad loads, and tunes each ad component through numbered options
 * read from remote control values. loadAd and loadAdRetry report a load event, look up the
 * placement for the SDK id, and pass a request plus an AdLoadListener to AdLoader. The two differ
 * only in the final 0 or 1 given to the listener. applyTypeControl and applyAdSwitch both write
 * options on a BaseComponent and call applyAdCtcFlags; applyTypeControl calls it only on its
 * fallback path. applyAdCtcFlags caches its parsed flags in adControlFlags for the life of the
 * instance, which is shared through the companion's lazy holder.
 */
package ads

import app.report.SpaceLogReporter
import ads.core.AdConstants
import ads.core.AdType
import adloader.AdLoader
import app.bridge.BaseComponent
import app.host.AdApi
import app.host.AdHost
import android.app.Activity
import android.widget.FrameLayout
import com.obvavo.ads.adTools.conf.AdConfig
import com.obvavo.ads.adTools.conf.PlacementInfo
import com.obvavo.ads.manager.AdManagerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import app.report.SpaceLogAdState
import tracking.LoadContext
import util.Randoms
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.coroutines.CoroutineContext

class AdController : CoroutineScope {
    var bannerAd: AdApi? = null
    var interstitialAd: AdApi? = null
    var rewardVideoAd: AdHost? = null
    var nativeAd: AdApi? = null
    var nativeTemplateAd: AdApi? = null
    var nativeInterstitialAd: AdApi? = null
    var config: AdConfig? = null

    val scope: CoroutineScope = MainScope()

    /**
     * Copied from AdConfig once at construction, so later config changes are not seen unless this
     * field is reassigned.
     */
    var placements = LinkedHashMap<String, List<PlacementInfo>>(AdConfig.get().placements)
    val loadedAds = ArrayList<BaseComponent>()
    val pendingAds = ArrayList<BaseComponent>()

    var adControlFlags = intArrayOf()

    companion object {
        // Built on first access; lazy's default mode makes that first construction synchronized.
        val instanceHolder by lazy { AdController() }
    }

    /**
     * All seven types start disabled, so isAdTypeEnabled returns false until an entry here is set
     * to true.
     */
    val adTypeEnabled: LinkedHashMap<AdType, Boolean> = linkedMapOf(
        AdType.BANNER_AD to false,
        AdType.INTERSTITIAL_AD to false,
        AdType.REWARD_VIDEO_AD to false,
        AdType.NATIVE_INTERS_AD to false,
        AdType.NATIVE_AD to false,
        AdType.NATIVE_TEMPLATE_INTERS_AD to false,
        AdType.NATIVE_TEMPLATE_AD to false
    )

    fun isAdTypeEnabled(adType: String): Boolean {
        // Unknown strings map to FAILED_AD, which has no entry, so the lookup yields null and the
        // result is false; "video" gives false.
        val format = when (adType) {
            "banner" -> AdType.BANNER_AD
            "inters" -> AdType.INTERSTITIAL_AD
            "reward" -> AdType.REWARD_VIDEO_AD
            "nativeInters" -> AdType.NATIVE_INTERS_AD
            "native" -> AdType.NATIVE_AD
            "nativeTemplateInters" -> AdType.NATIVE_TEMPLATE_INTERS_AD
            "nativeTemplate" -> AdType.NATIVE_TEMPLATE_AD
            else -> AdType.FAILED_AD
        }
        return adTypeEnabled[format] == true
    }

    /**
     * Searches every placement list in map insertion order and returns the first match, or null
     * when no placement has this SDK id.
     */
    fun findPlacement(adId: String): PlacementInfo? =
        placements.values.asSequence().flatMap { it }.filter { it.sdkPlacementId == adId }.firstOrNull()

    /**
     * Same search as findPlacement, but yields an empty name instead of null when nothing matches.
     */
    fun getPlacementName(adId: String): String =
        placements.values.asSequence().flatMap { it }.filter { it.sdkPlacementId == adId }.firstOrNull()?.placementName ?: ""

    fun createAdRequest(adId: String): AdRequest {
        val placementName = getPlacementName(adId)
        return AdRequest(placementName).apply {
            enabled = true
        }
    }

    fun loadAd(activity: Activity, container: FrameLayout?, adId: String, adType: String, isFullscreen: Boolean, callback: AdCallback?) {
        SpaceLogReporter.instance.reportAdState(AdConstants.instance.getReportTag(), SpaceLogAdState.AD_LOAD, adId, adType, true)
        // The placement is null in the context when the id is not found in placements.
        val ctx = LoadContext(true, findPlacement(adId))

        AdLoader.load(createAdRequest(adId), AdLoadListener(ctx, adId, adType, this, activity, container, isFullscreen, callback, 0))
    }

    fun loadAdRetry(activity: Activity, container: FrameLayout?, adId: String, adType: String, isFullscreen: Boolean, callback: AdCallback?) {
        SpaceLogReporter.instance.reportAdState(AdConstants.instance.getReportTag(), SpaceLogAdState.AD_LOAD, adId, adType, true)
        val ctx = LoadContext(true, findPlacement(adId))

        // Identical to loadAd except the listener's last argument is 1 instead of 0.
        AdLoader.load(createAdRequest(adId), AdLoadListener(ctx, adId, adType, this, activity, container, isFullscreen, callback, 1))
    }

    fun applyAdCtcFlags(ad: BaseComponent) {
        // The flags are parsed only once and then cached. A missing key, a non-numeric part or
        // fewer than two non-negative flags makes the whole value fall back to 1+1.
        if (adControlFlags.isEmpty()) {
            // The "adctc" control value is a "+"-separated list of flags; falls back to both on
            adControlFlags = runCatching {
                // Values past the first two are kept but ignored. "1+0" gives adctc0 true and
                // adctc1 false, "5" has one flag so it becomes 1+1, and "-1+1+0" drops the -1 and
                // leaves 1+0.
                AdManagerConfig.getInstance().getEntry("adctc")?.value?.split("+")?.map { it.toInt() }
                    ?.filter { it >= 0 }?.takeIf { it.size >= 2 }?.toIntArray()
            }.getOrElse { null } ?: intArrayOf(1, 1)
        }
        // Only a flag of exactly 1 counts as on; a value of 2 turns the option off.
        val adctc0 = adControlFlags[0] == 1
        val adctc1 = adControlFlags[1] == 1
        ad.setOption(1947464696, adctc0)
        ad.setOption(-1461719781, adctc1)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun applyTypeControl(ad: BaseComponent, isFullscreen: Boolean, adType: AdType?) {
        // True when adType is null or has no control key, such as FAILED_AD; otherwise it is the
        // negation of AdRatio.check on the first control number.
        val shouldFallback = adType?.let { type ->
            val key = when (type) {
                AdType.BANNER_AD -> "bcmt"
                AdType.INTERSTITIAL_AD -> "icmt"
                AdType.REWARD_VIDEO_AD -> "rcmt"
                AdType.NATIVE_INTERS_AD -> "ticmt"
                AdType.NATIVE_TEMPLATE_INTERS_AD -> "tbcmt"
                AdType.NATIVE_TEMPLATE_AD -> "tecmt"
                AdType.NATIVE_AD -> "nicmt"
                else -> null
            }
            key?.let { controlKey ->
                val adControl = AdManagerConfig.getInstance()
                // The control value must hold exactly two non-negative numbers, else 0+100 is used
                val ratio = runCatching {
                    // A missing entry makes the !! throw, and a bad part makes toInt throw; both
                    // are caught and replaced by 0+100. "30+70+5" has three numbers, so it also
                    // becomes 0+100.
                    adControl.getEntry(controlKey)?.value
                        ?.split("+")?.map { it.toInt() }?.filter { it >= 0 }
                        ?.let { if (it.size == 2) it else null }
                        ?.toIntArray()!!
                }.getOrElse { intArrayOf(0, 100) }
                // Only the first number is used; ratio[1] is never read here. "30+70" under "icmt"
                // passes 30 to AdRatio.check.
                val value1 = ratio[0]
                !AdRatio.check(value1, controlKey)
            } ?: true
        } ?: true

        if (shouldFallback) {
            applyAdCtcFlags(ad)
            if (isFullscreen) {
                ad.setOption(397788273, true)
                // nextInt(2000) yields 0..1999, so the value lies between 3000 and 4999.
                ad.setOption(1657621896, Randoms.random.nextInt(2000) + 3000)
            }
        } else {
            // The non-fallback path sets only this option and skips the ctc flags.
            ad.setOption(-1146852751, isFullscreen)
        }
    }

    fun applyAdSwitch(adType: String, ad: BaseComponent, isFullscreen: Boolean) {
        applyAdCtcFlags(ad)
        // False only when the ad is fullscreen and its type is enabled. A non-fullscreen ad always
        // gets true and sets no further options.
        val shouldFallback = !(isFullscreen && isAdTypeEnabled(adType))
        ad.setOption(1814420212, shouldFallback)
        if (isFullscreen) {
            ad.setOption(397788273, shouldFallback)
            if (shouldFallback) {
                ad.setOption(1657621896, Randoms.random.nextInt(2000) + 3000)
            }
        }
    }
}
