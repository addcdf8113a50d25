package ads.loader

import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * Predicate that returns true for any ad whose id is NOT in the excluded list.
 */
class ExcludeIdPredicate(
    val excluded: List<AdChannelGameDTO>,
    val kind: Int
) : (AdChannelGameDTO) -> Boolean {
    // Every kind applies the same check.
    override fun invoke(ad: AdChannelGameDTO): Boolean =
        ad.id !in excluded.map { it.id }
}
