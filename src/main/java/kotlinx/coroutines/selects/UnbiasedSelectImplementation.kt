/*
 * Collects select clauses in a list instead of registering them as they are declared. When
 * doSelect runs, it shuffles and registers them all, so declaration order does not decide which
 * ready clause wins. The three invoke overloads differ only in the parameter they store: the
 * PARAM_CLAUSE_0 marker, null, or the caller's param.
 */
package kotlinx.coroutines.selects

import kotlin.coroutines.CoroutineContext

/**
 * Implementation of a select expression which registers clauses in a random order.
 */
internal open class UnbiasedSelectImplementation<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    private val clausesToRegister = ArrayList<SelectImplementation<R>.ClauseData>()

    /**
     * The finally block empties the list even if a registration throws.
     */
    private fun shuffleAndRegisterClauses() {
        try {
            clausesToRegister.shuffle()
            clausesToRegister.forEach { it.register() }
        } finally {
            clausesToRegister.clear()
        }
    }

    /**
     * Registration must finish before the base doSelect proceeds with the registered clauses.
     */
    override suspend fun doSelect(): R {
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    override fun SelectClause0.invoke(block: suspend () -> R) {
        val clause = this
        clausesToRegister.add(ClauseData(
            clause.clauseObject,
            clause.regFunc,
            clause.processResFunc,
            PARAM_CLAUSE_0,
            block,
            clause.onCancellationConstructor
        ))
    }

    override fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        val clause = this
        clausesToRegister.add(ClauseData(
            clause.clauseObject,
            clause.regFunc,
            clause.processResFunc,
            null,
            block,
            clause.onCancellationConstructor
        ))
    }

    override fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        val clause = this
        clausesToRegister.add(ClauseData(
            clause.clauseObject,
            clause.regFunc,
            clause.processResFunc,
            param,
            block,
            clause.onCancellationConstructor
        ))
    }
}
