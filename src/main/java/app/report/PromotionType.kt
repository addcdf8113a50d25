package app.report

/** What happened to a promoted app; type is its code in app_promotion_upload. */
enum class PromotionType(val type: Int) {
    SHOW(1),
    CLICK(2),
    INSTALL(3)
}
