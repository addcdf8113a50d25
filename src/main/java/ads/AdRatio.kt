package ads

import util.Randoms

/** The ad controls' ratio check (AdController.applyTypeControl). */
object AdRatio {
    /** True for about percent of the calls with the control key: a percent of 0 never is. */
    fun check(percent: Int, key: String): Boolean = Randoms.random.nextInt(100) < percent
}
