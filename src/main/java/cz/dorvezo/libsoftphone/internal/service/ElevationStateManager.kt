/*
 * Keeps a list of open elevation handles and a queue of runnables waiting for the first one.
 * Opening a handle drains the queue and runs each runnable on the opening thread, while closing a
 * handle removes one entry. This object's lock guards all state.
 */
package cz.dorvezo.libsoftphone.internal.service

import cz.dorvezo.commons.Disposable

/**
 * Tracks whether the process is elevated: it is while at least one elevation handle is open.
 * Work handed to [runWhenElevated] runs once the process is elevated.
 */
class ElevationStateManager private constructor() {
    /**
     * A list, so the same requester can hold several handles; elevation lasts while any handle
     * remains.
     */
    private val handles = mutableListOf<String>()
    private val waiting = mutableListOf<Runnable>()

    val isElevated: Boolean
        @Synchronized get() = handles.isNotEmpty()

    /**
     * Runs [runnable] now when elevated, else when the next handle opens. Disposing the result
     * drops a runnable that has not run yet.
     */
    fun runWhenElevated(runnable: Runnable): Disposable {
        synchronized(this) {
            if (handles.isEmpty()) {
                waiting += runnable
                return Disposable.fromRunnable { synchronized(this) { waiting -= runnable } }
            }
        }
        // Runs outside the lock, on the caller's thread.
        runnable.run()
        return Disposable.disposed()
    }

    /**
     * Keeps the process elevated for [requester] until the result is closed.
     */
    fun requestElevationHandle(requester: String): AutoCloseable {
        val ready = synchronized(this) {
            handles += requester
            // Queued runnables are taken under the lock and run after the lock is released.
            waiting.toList().also { waiting.clear() }
        }
        ready.forEach { it.run() }
        return AutoCloseable { synchronized(this) { handles -= requester } }
    }

    /**
     * Drops every handle and every waiting runnable.
     */
    @Synchronized
    fun forceStop() {
        handles.clear()
        waiting.clear()
    }

    companion object {
        private val instance = ElevationStateManager()

        @JvmStatic
        fun getInstance(): ElevationStateManager = instance
    }
}
