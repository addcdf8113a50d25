package ads.loader

import java.util.concurrent.ConcurrentHashMap

/** Lets one run at a time go on per key (AdPreloadManager: one preload per ad format and activity). */
class AdLock {
    private val held = ConcurrentHashMap.newKeySet<Any>()

    fun tryLock(key: Any): Boolean = held.add(key)

    fun unlock(key: Any) {
        held.remove(key)
    }
}
