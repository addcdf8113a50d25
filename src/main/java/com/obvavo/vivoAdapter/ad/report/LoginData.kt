/*
 * Gson-mapped response extending Result; its numeric fields default to 0, while ctrl has no
 * default and holds CtrlData entries.
 */
package com.obvavo.vivoAdapter.ad.report

import com.google.gson.annotations.SerializedName
import com.obvavo.core.net.Result

data class LoginData(
    @SerializedName("code") var code : Int = 0,
    @SerializedName("status") var status : Int = 0,
    @SerializedName("actived") var actived : Int = 0,
    @SerializedName("actioned") var actioned : Int = 0,
    @SerializedName("ctrl") var ctrl : List<CtrlData>
): Result()
