package com.obvavo.ads.manager

/** The splash's state across activities. */
class SplashManager {
    companion object {
        /** When a splash ad was last shown (epoch ms); 0 before the first. */
        @JvmField
        var lastSplashTime: Long = 0L
    }
}
