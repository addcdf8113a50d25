/*
 * Maps an integer index to a newly built object on every invoke, so each companion instance acts
 * as a no-argument builder that can be handed to lazy(), as AdReporter does with reporterFactory.
 * Indexes 2 and 6 build AtomicLongs from AdManagerConfig values. Index 9, and any index above 8,
 * falls through to AdInstanceCache. The factory keeps nothing between calls, so sharing one result
 * is up to the caller.
 */
package ads.loader

import com.obvavo.ads.manager.AdManagerConfig
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Lambda

class AdFactory(val index: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> AdReporter()
            1 -> AdController()
            // A configured value is raised to at least 10000. For example, 3000 becomes 10000,
            // 15000 stays 15000, and a missing key gives 10000.
            2 -> {
                // 默认刷新时间
                AtomicLong(
                    AdManagerConfig.getInstance()
                        .getLong("autoRefreshBannerTime", 10000L)
                        .coerceAtLeast(10000L)
                )
            }
            3 -> AdLock()
            4 -> AdTimer()
            5 -> AdViewRegistry()
            // Unlike index 2, no floor is applied here, so when ariit is unset the -1 default
            // reaches the caller unchanged.
            6 -> {
                // 默认时间
                AtomicLong(
                    AdManagerConfig.getInstance()
                        .getLong("ariit", -1L)
                )
            }
            7 -> NativeAdLoader2()
            8 -> ReadyAdCache()
            else -> AdInstanceCache()
        }
    }

    /**
     * There is one shared builder per index, and defaultFactory's 9 lands in the else branch.
     */
    companion object {
        val reporterFactory = AdFactory(0)
        val controllerFactory = AdFactory(1)
        val refreshTimeFactory = AdFactory(2)
        val lockFactory = AdFactory(3)
        val timerFactory = AdFactory(4)
        val registryFactory = AdFactory(5)
        val ariitFactory = AdFactory(6)
        val nativeLoaderFactory = AdFactory(7)
        val cacheFactory = AdFactory(8)
        val defaultFactory = AdFactory(9)
    }
}
