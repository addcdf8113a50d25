package ads

/** An ad's look, by version; the adapter picks some views by ordinal (float icons: 0-4 and 8). */
enum class AdStyle {
    V10, V11, V20, V21, V30, V40, V41, V50, V60, MULTI_STYLE;

    companion object {
        /** The style with this name, or defaultStyle. */
        @JvmStatic
        fun of(name: String?, defaultStyle: AdStyle): AdStyle =
            entries.firstOrNull { it.name == name } ?: defaultStyle
    }
}
