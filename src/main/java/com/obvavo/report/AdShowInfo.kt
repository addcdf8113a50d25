package com.obvavo.report

/** What app.report.AdReporter reports of an ad's show. */
data class AdShowInfo(
    val showTime: Long,
    val reqId: String,
    val placementName: String?,
    val sdkPlacement: String?,
    val sdkPlacementId: String?,
    val sdkShowPrice: Double,
    val sdkShowCurrency: String,
    val sdkShowPrecision: String,
    val price: Int?,
    val bid: String?,
    val bidReqId: String?,
    val reqType: String?,
    val isHidden: Int,
    val isExpress: Boolean
)
