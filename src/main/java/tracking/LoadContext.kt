package tracking

import com.obvavo.ads.adTools.conf.PlacementInfo

/** One load of AdController, with its placement (null if none). */
class LoadContext(val loading: Boolean, val placement: PlacementInfo?)
