package ads.config

/** One place in an ad queue: the ad space it holds. */
class AdEntry<T>(val ad: T)
