/*
 * Tests two Kotlin support classes from the project: EnumEntriesList, which serves an enum's
 * values array as a read-only List, and the UnbiasedSelectImplementation behind selectUnbiased,
 * which must let each ready clause win sometimes.
 */
package enums

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.selectUnbiased
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class KotlinSupportTest {

    enum class Color { RED, GREEN, BLUE }

    @Test
    fun entriesListIsTheEnumAsAList() {
        val list = EnumEntriesList(Color.values())
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), list)
        assertEquals(1, list.indexOf(Color.GREEN))
        // The list's size is that of the array, 3, so index 3 is out of range.
        assertThrows(IndexOutOfBoundsException::class.java) { list[3] }
        // A list built from a shorter array holds only that array's entries.
        val head = EnumEntriesList(arrayOf(Color.RED, Color.GREEN))
        assertFalse(head.contains(Color.BLUE))
    }

    @Test
    fun unbiasedSelectLetsEveryReadyClauseWin() = runBlocking {
        // The project's own class (from target/classes) is the one selectUnbiased builds
        val type = Class.forName("kotlinx.coroutines.selects.UnbiasedSelectImplementation")
        // The check fails if the class is loaded from the coroutines library jar and not from the
        // project's own build.
        assertTrue(type.protectionDomain.codeSource.location.path.endsWith("/target/classes/"))
        val wins = mutableMapOf<String, Int>()
        // A completed Job makes onJoin ready at once.
        val done = Job().apply { complete() }
        repeat(200) {
            // A channel with one buffered element makes onReceive ready, and an empty channel with
            // capacity 1 makes onSend ready, so every round has all three clauses ready.
            val received = Channel<Int>(1).apply { send(1) }
            val sent = Channel<Int>(1)
            val winner = selectUnbiased<String> {
                received.onReceive { "receive" }
                sent.onSend(2) { "send" }
                done.onJoin { "join" }
            }
            wins[winner] = (wins[winner] ?: 0) + 1
        }
        // Over 200 rounds, a select that always took the first ready clause would leave only
        // "receive"; all three keys must appear.
        assertEquals(wins.toString(), setOf("receive", "send", "join"), wins.keys)
    }
}
