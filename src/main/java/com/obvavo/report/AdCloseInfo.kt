package com.obvavo.report

/** What app.report.AdReporter reports of an ad's close. */
data class AdCloseInfo(
    val closeTime: Long,
    val reqId: String,
    val placementName: String?,
    val sdkPlacement: String?,
    val sdkPlacementId: String?,
    val sdkClosePrice: Double,
    val sdkCloseCurrency: String,
    val sdkClosePrecision: String,
    val beforeShowTime: String,
    val afterShowTime: String,
    val showDuration: Long,
    val isHidden: Int,
    val clickCount: Int,
    val firstClickTime: Long
)
