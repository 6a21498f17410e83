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
    fun repeatOnStateStartsAndStopsTheBlockAsTheStateEntersAndLeavesTheStates() = runBlocking {
        withTimeout(5_000) {
            val state = MutableStateFlow(0)
            val events = Channel<String>(Channel.UNLIMITED)
            val job = launch {
                repeatOnState(state, arrayOf(1, 2)) { value ->
                    launch {
                        events.send("start $value")
                        try { awaitCancellation() } finally { events.trySend("stop $value") }
                    }
                }
            }
            state.value = 1
            assertEquals("start 1", events.receive())
            state.value = 0
            assertEquals("stop 1", events.receive())
            state.value = 2
            assertEquals("start 2", events.receive())
            job.cancel()
            assertEquals("stop 2", events.receive())
        }
    }

    @Test
    fun repeatOnKeepsTheBlockWhileThePredicateHoldsAndRestartsItOnTheNextMatch() = runBlocking {
        withTimeout(5_000) {
            val state = MutableStateFlow(0)
            val events = Channel<String>(Channel.UNLIMITED)
            val job = launch {
                state.repeatOn({ it > 0 }) {
                    events.send("start")
                    try { awaitCancellation() } finally { events.trySend("stop") }
                }
            }
            state.value = 1
            assertEquals("start", events.receive())
            state.value = 2
            state.value = 0
            assertEquals("stop", events.receive())
            state.value = 3
            assertEquals("start", events.receive())
            job.cancel()
            assertEquals("stop", events.receive())
        }
    }

    @Test
    fun ambReturnsTheFirstFinishedTaskEvenNullAndCancelsTheOthers() = runBlocking {
        val loserCancelled = CompletableDeferred<Unit>()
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
        val completable = buildCompletable(this + parent) {
            addCancelable { defer { log.send("undo a") }; log.send("a") }
            addCompletable { defer { log.send("undo b") }; log.send("b") }
            addCancelable { try { awaitCancellation() } finally { log.trySend("c cancelled") } }
        }
        withTimeout(5_000) {
            assertEquals(listOf("a", "b"), List(2) { log.receive() })
            completable.complete()
            completable.complete()
            parent.complete()
            parent.join()
        }
        log.close()
        assertEquals(listOf("c cancelled", "undo b", "undo a"), log.toList())
    }

    private suspend fun Channel<String>.toList() = buildList { for (e in this@toList) add(e) }

    @Test
    fun disposableHolderDisposesEveryHandleOnceAndLateOnesAtOnce() {
        var disposed = 0
        val holder = DisposableHolder()
        holder.add(Disposable.fromRunnable { disposed++ })
        holder.add { disposed++ }
        holder.dispose()
        holder.dispose()
        assertEquals(2, disposed)
        holder.add { disposed++ }
        assertEquals(3, disposed)
    }
}
