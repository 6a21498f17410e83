/*
 * Checks the coroutine helpers of the commons package: state-gated repetition, a race won by the
 * first finisher, a completable whose steps are undone in reverse, and a disposable holder. The
 * coroutine tests record start, stop and undo events in unlimited channels, so sending never
 * suspends the code under test. Where two events may arrive in either order, they are compared as
 * sets.
 */
package cz.dorvezo.commons

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonsCoroutinesTest {

    @Test
    fun repeatOnStateAndRepeatOnRunTheirBlockOnlyWhileTheStateMatches() = runBlocking {
        // The timeout turns a missing event into a failure instead of a hang.
        withTimeout(5_000) {
            val state = MutableStateFlow(0)
            val events = Channel<String>(Channel.UNLIMITED)
            suspend fun watch(name: String) {
                events.send("start $name")
                // The stop event uses trySend because a suspending send in an already cancelled
                // coroutine would throw instead of sending; the unlimited channel always accepts
                // it.
                try { awaitCancellation() } finally { events.trySend("stop $name") }
            }
            suspend fun next(count: Int) = List(count) { events.receive() }.toSet()
            // Each value listed in the array gets its own run of the block, cancelled when the
            // state leaves that value. Moving from 1 to 2 therefore stops s1 and starts s2.
            val byState = launch { repeatOnState(state, arrayOf(1, 2)) { value -> launch { watch("s$value") } } }
            val byPredicate = launch { state.repeatOn({ it > 0 }) { watch("p") } }
            state.value = 1
            assertEquals(setOf("start s1", "start p"), next(2))
            // The predicate stays true from 1 to 2, so p is neither stopped nor restarted.
            state.value = 2
            assertEquals(setOf("stop s1", "start s2"), next(2))
            state.value = 0
            assertEquals(setOf("stop s2", "stop p"), next(2))
            // Value 3 is not in the array, so only the predicate watcher starts again.
            state.value = 3
            assertEquals(setOf("start p"), next(1))
            byState.cancel()
            byPredicate.cancel()
            assertEquals(setOf("stop p"), next(1))
        }
    }

    @Test
    fun ambReturnsTheFirstFinishedTaskEvenNullAndCancelsTheOthers() = runBlocking {
        val loserCancelled = CompletableDeferred<Unit>()
        // The task that delays 10 ms finishes first, and its null is the result. The still-waiting
        // task must already be cancelled when amb returns.
        val result = amb<String?> {
            task { try { awaitCancellation() } finally { loserCancelled.complete(Unit) } }
            task { delay(10); null }
        }
        assertNull(result)
        assertTrue(loserCancelled.isCompleted)
    }

    @Test
    fun completableRunsStepsInOrderAndUndoesThemOnceInReverseOnComplete() = runBlocking {
        val log = Channel<String>(Channel.UNLIMITED)
        val parent = Job()
        // Steps run in declaration order, and defer registers an undo action for its step. Calling
        // complete twice must still undo each step only once.
        val completable = buildCompletable(this + parent) {
            addCancelable { defer { log.send("undo a") }; log.send("a") }
            addCompletable { defer { log.send("undo b") }; log.send("b") }
            addCancelable { try { awaitCancellation() } finally { log.trySend("c cancelled") } }
        }
        withTimeout(5_000) {
            assertEquals(listOf("a", "b"), List(2) { log.receive() })
            completable.complete()
            completable.complete()
            // Completing and joining the parent waits for the cancelled step and the undo actions
            // to finish before the log is closed and drained.
            parent.complete()
            parent.join()
        }
        log.close()
        // The step still waiting is cancelled first, then the undo actions of b and a run in
        // reverse order.
        assertEquals(listOf("c cancelled", "undo b", "undo a"), log.toList())
    }

    /**
     * Reads a closed channel to its end into a list.
     */
    private suspend fun Channel<String>.toList() = buildList { for (e in this@toList) add(e) }

    @Test
    fun disposableHolderDisposesEveryHandleOnceAndLateOnesAtOnce() {
        var disposed = 0
        val holder = DisposableHolder()
        holder.add(Disposable.fromRunnable { disposed++ })
        holder.add { disposed++ }
        holder.dispose()
        // A second dispose must not run the handles again, so the count stays at 2. A handle added
        // after disposal runs at once, making 3.
        holder.dispose()
        assertEquals(2, disposed)
        holder.add { disposed++ }
        assertEquals(3, disposed)
    }
}
