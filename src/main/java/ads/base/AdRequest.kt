package ads.base

import ads.loader.AdController
import com.obvavo.ads.core.conf.AdChannelGameDTO

/**
 * A banner load of the banner controller: kind 1 is the caller's load, kind 2 the load of one ad
 * space (dto) made for the caller's (parent).
 */
class AdRequest(
    val controller: AdController,
    val dto: AdChannelGameDTO?,
    val parent: AdRequest?,
    val kind: Int
)
