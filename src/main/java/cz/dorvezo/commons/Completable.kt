/*
 * Runs a chain of suspending steps that stays alive until it is completed, then undoes them.
 * buildCompletable launches a CompletableImpl, which is at once the builder that steps are added
 * to, the scope that steps defer clean-up to, and the handle returned to the caller. A single
 * CompletableDeferred is the shared completion flag: completing it ends the hold, cancels the
 * cancelable steps, turns isActive false and starts the deferred actions in reverse order.
 */
package cz.dorvezo.commons

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Something started that keeps running, holding what it acquired, until [complete] is called. */
fun interface Completable {
    /** Stops the work and releases everything it deferred. Calls after the first do nothing. */
    fun complete()
}

/** A scope where a step registers the clean-up that undoes it. */
fun interface DeferrableScope {
    /** Runs [action] when the completable completes, after the actions deferred after it. */
    fun defer(action: suspend () -> Unit)
}

/** The scope of a completable step: it is not cancelled, it watches [isActive] and returns. */
abstract class CompletableDeferrableScope : DeferrableScope {
    /** False once the completable is completed. */
    abstract val isActive: Boolean

    /**
     * The getter of isActive already maps to isActive() on the JVM, so this function needs a
     * different JVM name to avoid a clash.
     */
    @JvmName("isActiveNow")
    fun isActive(): Boolean = isActive
}

/** Collects the steps of a completable; they run one after another, in the order added. */
interface CompletableBuilder {
    /** A step that is cancelled when the completable completes. */
    fun addCancelable(step: suspend DeferrableScope.() -> Unit)

    /** A step that runs to its end; it should return once [CompletableDeferrableScope.isActive] turns false. */
    fun addCompletable(step: suspend CompletableDeferrableScope.() -> Unit)
}

/**
 * Starts in [scope] the work [block] describes: the block itself runs first (cancelled on
 * completion, like a cancelable step), then the steps it added, in order. Once all have run, the
 * work stays held until [Completable.complete] is called or [scope] is cancelled; then the
 * deferred actions run, last deferred first.
 */
fun buildCompletable(scope: CoroutineScope, block: suspend CompletableBuilder.() -> Unit): Completable {
    val completable = CompletableImpl()
    // The handle is returned at once; the work starts when the scope's dispatcher runs it.
    scope.launch { completable.run(block) }
    return completable
}

private class CompletableImpl : CompletableDeferrableScope(), CompletableBuilder, Completable {
    private val completed = CompletableDeferred<Unit>()
    private val steps = ArrayList<suspend () -> Unit>()
    private val deferred = ArrayList<suspend () -> Unit>()

    override val isActive: Boolean get() = !completed.isCompleted

    override fun complete() {
        // A CompletableDeferred completes only once, so later calls have no effect.
        completed.complete(Unit)
    }

    override fun defer(action: suspend () -> Unit) {
        // Locked because steps and the clean-up in run may touch the list from different threads.
        synchronized(deferred) { deferred.add(action) }
    }

    override fun addCancelable(step: suspend DeferrableScope.() -> Unit) {
        steps.add { cancelOnComplete { step(this) } }
    }

    override fun addCompletable(step: suspend CompletableDeferrableScope.() -> Unit) {
        steps.add { step(this) }
    }

    suspend fun run(block: suspend CompletableBuilder.() -> Unit) {
        try {
            cancelOnComplete { block(this) }
            var index = 0
            // isActive is checked before each step, so steps after a complete are skipped; steps
            // added while the loop runs are still picked up, because the size is read on every
            // pass.
            while (index < steps.size && isActive) steps[index++]()
            completed.await()
        } finally {
            // NonCancellable lets the clean-up suspend even when the scope has been cancelled.
            withContext(NonCancellable) {
                // Marks the work inactive when the exit came from cancellation or a failure rather
                // than from a complete call.
                complete()
                // The list is copied and cleared under the lock, so the actions run outside the
                // lock and each runs only once.
                val actions = synchronized(deferred) { deferred.toList().also { deferred.clear() } }
                actions.asReversed().forEach { it() }
            }
        }
    }

    /**
     * A watcher coroutine cancels the work when completion arrives, and coroutineScope waits for
     * both children.
     */
    private suspend fun cancelOnComplete(work: suspend () -> Unit) = coroutineScope {
        val job = launch { work() }
        val watcher = launch {
            completed.await()
            job.cancel()
        }
        job.join()
        // Cancelling the watcher lets coroutineScope return once the work ends on its own.
        watcher.cancel()
    }
}
