package com.obvavo.ads.factory3

/** The body of an ad click (actionType 2) or show (actionType 1) upload. */
class reportParam(
    val version: String,
    val appId: Int,
    val userId: String,
    val deviceId: String,
    val adId: String,
    val channelId: Long,
    val adType: String,
    val actionType: Int
)
