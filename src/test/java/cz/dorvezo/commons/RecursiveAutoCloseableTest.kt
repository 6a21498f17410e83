/*
 * Checks that closing a RecursiveAutoCloseable reaches members held directly, in lists, as map
 * keys and values, and in pairs, each exactly once, and skips a null pair element. The sixth
 * counter is never attached to the node, so its count stays 0.
 */
package cz.dorvezo.commons

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecursiveAutoCloseableTest {
    private class Counter : AutoCloseable {
        var closed = 0
        override fun close() { closed++ }
    }

    private class Node(
        val single: Counter,
        val list: List<Counter>,
        val map: Map<Counter, Counter>,
        val pair: Pair<Counter, Counter?>,
    ) : RecursiveAutoCloseable

    @Test
    fun closeReachesEveryNestedMemberOnce() {
        val counters = List(6) { Counter() }
        val node = Node(counters[0], listOf(counters[1]), mapOf(counters[2] to counters[3]), counters[4] to null)
        node.close()
        assertEquals(listOf(1, 1, 1, 1, 1, 0), counters.map { it.closed })
    }
}
