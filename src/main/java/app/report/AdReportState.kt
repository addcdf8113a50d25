package app.report

/** The states app.report.AdReporter reports, each once; reportKind tells them apart in ad_upload. */
enum class AdReportState(val reportKind: Int) {
    LOAD(1),
    SHOW(2),
    CLOSE(3)
}
