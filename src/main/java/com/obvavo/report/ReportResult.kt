package com.obvavo.report

import com.obvavo.core.net.Result

/** The report server's reply to an upload: code 0 when it was taken. */
data class ReportResult(
    var code: Int = 0,
    var msg: String? = null
) : Result()
