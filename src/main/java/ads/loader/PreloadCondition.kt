package ads.loader

import com.obvavo.ads.core.conf.AdChannelGameDTO

/** Which ad spaces a preload may take (AdPreloadManager.preloadAds; null lets all through). */
fun interface PreloadCondition {
    fun accept(dto: AdChannelGameDTO): Boolean
}
