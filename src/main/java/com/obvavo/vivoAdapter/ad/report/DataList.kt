/*
 * Gson-mapped record in which each field is bound to its JSON key through @SerializedName. Every
 * field has a default (null, or 0 for cvTime), so the class also gets a no-argument constructor.
 */
package com.obvavo.vivoAdapter.ad.report

import com.google.gson.annotations.SerializedName

data class DataList(
    @SerializedName("creativeId") var creativeId: String? = null,
    @SerializedName("cvParam") var cvParam: String? = null,
    @SerializedName("cvTime") var cvTime: Long = 0L,
    @SerializedName("cvType") var cvType: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("dlrSrc") var dlrSrc: String? = null,
    @SerializedName("userIdType") var userIdType: String? = null,
    @SerializedName("requestId") var requestId: String? = null,
    @SerializedName("cvCustom") var cvCustom: String? = null
)
