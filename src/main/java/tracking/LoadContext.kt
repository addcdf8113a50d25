package tracking

import com.obvavo.ads.adTools.conf.PlacementInfo

/** One load of AdController: whether it is still under way, and its placement (null if none). */
class LoadContext(@Volatile var loading: Boolean, val placement: PlacementInfo?)
