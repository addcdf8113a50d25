/*
 * Checks that IntResumeCallback resumes a suspended coroutine with the value given to onResult, or
 * with a default chosen by its mode when that value is null; the file-level suppression allows the
 * cast to kotlinx's internal CancellableContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gamesdk.support

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Test

/** IntResumeCallback resumes its coroutine with the result, or its mode's default. */
class IntResumeCallbackTest {
    /**
     * runBlocking waits until onResult resumes the continuation, so the returned Int is exactly
     * the value the callback resumed with.
     */
    private fun resume(mode: Int, result: Any?): Int = runBlocking {
        suspendCancellableCoroutine<Int> { IntResumeCallback(it as CancellableContinuationImpl<*>, mode).onResult(result) }
    }

    @Test
    fun resumesWithResultOrModeDefault() {
        // A non-null result is passed through unchanged; with null, mode 1 gives 15 and mode 0
        // gives -1.
        assertEquals(7, resume(1, 7))
        assertEquals(15, resume(1, null))
        assertEquals(-1, resume(0, null))
    }
}
