/*
 * A no-argument function object that builds a reporter by kind: 0 gives a PromotionReporter and
 * any other value a SpaceLogReporter, with blank name and version fields. Each invoke returns a
 * new instance.
 */
package app.report

import kotlin.jvm.internal.Lambda

class ReportSupplier(arity: Int, private val kind: Int) : Lambda<Any>(arity), () -> Any {

    companion object{
        val PROMOTION = ReportSupplier(0,0)
        val SPACE_LOG = ReportSupplier(0,1)
    }

    override fun invoke(): Any {

        when(kind){
            0->{
                val reporter = PromotionReporter()
                reporter.packageName = ""
                return reporter
            }else->{
                val reporter = SpaceLogReporter()
                reporter.packageName = ""
                reporter.appVersion = ""
            return reporter
        }
        }

    }
}
