package com.obvavo.vivoAdapter.ad.report

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** LoginData and CtrlData are read from the login reply in LoginMonitorTest. */
class ReportDataTest {
    @Test
    fun dataListIsReadFromJson() {
        val data = Gson().fromJson("""{"creativeId":"c-1","cvTime":42,"userId":"u-1"}""", DataList::class.java)
        assertEquals(DataList(creativeId = "c-1", cvTime = 42L, userId = "u-1"), data)
    }
}
