package com.obvavo.vivoAdapter.ad.report

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ReportDataTest {
    @Test
    fun loginDataAndDataListAreReadFromJson() {
        val login = Gson().fromJson(
            """{"code":0,"status":1,"actived":1,"ctrl":[{"code":"active_num","value":"3","remark":"r"}]}""",
            LoginData::class.java
        )
        assertEquals(LoginData(0, 1, 1, 0, listOf(CtrlData("active_num", "3", "r"))), login)
        val data = Gson().fromJson("""{"creativeId":"c-1","cvTime":42,"userId":"u-1"}""", DataList::class.java)
        assertEquals(DataList(creativeId = "c-1", cvTime = 42L, userId = "u-1"), data)
    }
}
