/*
 * Supplies a new AdReporter on each call, used by the lazy default reporter.
 */
package app.report2

class ReporterFactory : () -> AdReporter {

    companion object {
        val factory = ReporterFactory()
    }

    override fun invoke() = AdReporter()

}
