package com.obvavo.ads.adTools.conf

import com.obvavo.ads.manager.AdManagerConfig

/**
 * The ad config: each ad format's placements (by AdType's typeName), from the settings
 * "placements.<typeName>=<placementName>:<sdkPlacement>:<sdkPlacementId>", several joined by ";".
 */
class AdConfig(val placements: LinkedHashMap<String, List<PlacementInfo>>) {

    /** The typeName of the format whose placements hold placementName, or null. */
    fun findType(placementName: String): String? =
        placements.entries.firstOrNull { entry -> entry.value.any { it.placementName == placementName } }?.key

    companion object {
        private const val PREFIX = "placements."

        private val config by lazy {
            val settings = AdManagerConfig.getInstance().values
            val placements = LinkedHashMap<String, List<PlacementInfo>>()
            for (key in settings.stringPropertyNames().filter { it.startsWith(PREFIX) }.sorted()) {
                placements[key.removePrefix(PREFIX)] = settings.getProperty(key).split(";")
                    .map { it.trim().split(":") }
                    .filter { it.size == 3 }
                    .map { PlacementInfo(it[0], it[1], it[2]) }
            }
            AdConfig(placements)
        }

        @JvmStatic
        fun get(): AdConfig = config
    }
}
