package com.obvavo.report

/** One ad report (ad_upload): the device and app, and the state's own info as JSON. */
data class AdReportInfo(
    val reportTime: Long,
    val oaid: String,
    val imei: String,
    val reqId: String,
    val androidId: String,
    val density: String,
    val deviceId: String,
    val mac: String,
    val ip: String,
    val brand: String,
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val resolution: String,
    val packageName: String,
    val userId: String,
    val versionName: String,
    val versionCode: String,
    val appId: String,
    val appName: String,
    val channelId: String,
    val reportKind: Int,
    val info: String
)
