package ads.loader

/** Ad space formats that need their own handling (an AdChannelGameDTO's adType). */
object AdLimitType {
    /** A reward video. */
    const val RT_REWARD = "reward"
}

/** The ad networks an ad space's ads come from (its domain). */
object AdDomain {
    /** The network whose reward ads share one instance (sdtAdInstanceImpl). */
    const val GDT = "gdt"
}
