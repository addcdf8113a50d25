package ads.loader

import com.obvavo.ads.core.conf.AdChannelGameDTO

/** The ad space filters of the native loaders. */
object AdFilters {
    /** Lets every ad space through. */
    @JvmField
    val DEFAULT: (AdChannelGameDTO) -> Boolean = ExcludeIdPredicate(emptyList(), 0)
}
