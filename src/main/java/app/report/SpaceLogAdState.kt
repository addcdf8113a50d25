package app.report

/**
 * The states of an ad that the space log records: key marks a state as seen, desc is written into
 * the log.
 */
enum class SpaceLogAdState(val key: String, val desc: String) {
    AD_LOAD("ad_load", "load"),
    AD_LOAD_SUCCESS("ad_load_success", "loadSuccess"),
    AD_SHOW("ad_show", "show"),
    AD_CLICK("ad_click", "click"),
    AD_CLOSE("ad_close", "close"),
    AD_ERROR("ad_error", "error")
}
