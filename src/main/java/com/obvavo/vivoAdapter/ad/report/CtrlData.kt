/*
 * Gson-mapped entry of the "ctrl" list in LoginData, holding non-null code, value and remark
 * strings.
 */
package com.obvavo.vivoAdapter.ad.report

import com.google.gson.annotations.SerializedName

data class CtrlData(
    @SerializedName("code") var code : String,
    @SerializedName("value") var value : String,
    @SerializedName("remark") var remark : String
)
