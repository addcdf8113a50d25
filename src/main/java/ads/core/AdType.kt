package ads.core

/**
 * The ad formats. VivoAdLoader routes by ordinal (6-7 splash, 8 SDK banner, 9-10 native, 11 banner
 * view, 12-13 interstitial view, 16 float icon, 17-18 SDK interstitial, 19 reward video, 21 native
 * express, 22 banner express, 23 interstitial express), so the order is fixed; the RESERVED slots
 * hold ordinals no format has. typeName is the format's name in the ad config and the reports.
 */
enum class AdType(val typeName: String) {
    FAILED_AD("failed"),
    P_NATIVE("pNative"),
    RESERVED_2("reserved2"),
    RESERVED_3("reserved3"),
    RESERVED_4("reserved4"),
    RESERVED_5("reserved5"),
    SPLASH_AD("splash"),
    SPLASH_VIDEO_AD("splashVideo"),
    BANNER_AD("banner"),
    NATIVE_AD("native"),
    NATIVE_VIDEO_AD("nativeVideo"),
    NATIVE_BANNER_AD("nativeBanner"),
    NATIVE_INTERS_AD("nativeInters"),
    NATIVE_INTERS_VIDEO_AD("nativeIntersVideo"),
    RESERVED_14("reserved14"),
    RESERVED_15("reserved15"),
    FLOAT_ICON_AD("floatIcon"),
    INTERSTITIAL_AD("inters"),
    INTERSTITIAL_VIDEO_AD("intersVideo"),
    REWARD_VIDEO_AD("reward"),
    NATIVE_VIDEO_AD_EX("nativeVideoEx"),
    NATIVE_TEMPLATE_AD("nativeTemplate"),
    NATIVE_AD_EX("nativeEx"),
    NATIVE_TEMPLATE_INTERS_AD("nativeTemplateInters");

    companion object {
        /** The format with this typeName, or defaultType. */
        @JvmStatic
        fun fromName(name: String?, defaultType: AdType): AdType =
            entries.firstOrNull { it.typeName == name } ?: defaultType

        /** The format whose ordinal is code; FAILED_AD for any other code. */
        @JvmStatic
        fun fromCode(code: Int): AdType = entries.getOrElse(code) { FAILED_AD }
    }
}
