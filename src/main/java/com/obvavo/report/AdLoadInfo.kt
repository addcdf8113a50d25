package com.obvavo.report

/** What app.report.AdReporter reports of an ad's load (times in epoch ms, durations in ms). */
data class AdLoadInfo(
    val loadTime: Long,
    val reqId: String,
    val placementName: String?,
    val sdkPlacement: String?,
    val sdkPlacementId: String?,
    val beforeLoadTime: String,
    val afterLoadTime: String,
    val loadDuration: Long,
    val price: Int?,
    val bid: String?,
    val bidReqId: String?,
    val reqType: String?
)
