/*
 * Makes an Android telecom strategy wait for cancellation and then shut down. Cleanup closes the
 * call channel and cancels the reload job. It then disconnects every call still in activeCalls
 * with an Unknown cause.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun AndroidTelecomStrategy.cancelAndCleanup() {
    try {
        // Suspends until cancelled, so all cleanup happens in finally.
        awaitCancellation()
    } finally {
        // Once cancelled, every call still known is closed on a separate scope
        callChannel.close()
        // reloadJob may be null, in which case nothing is cancelled.
        reloadJob?.cancel()
        // mapValues builds a new map now, so later changes to activeCalls do not affect which
        // calls are closed.
        val callsToClose = activeCalls.mapValues { (callId, _) ->
            CloseCall(callId, DisconnectCause.Unknown)
        }
        // With no active calls, no extra scope is created.
        if (callsToClose.isNotEmpty()) {
            // A new scope with its own Job is used, because work launched from the cancelled
            // coroutine would be cancelled too.
            CoroutineScope(Dispatchers.Default + Job()).launch {
                // Calls are disconnected one after another, in the map's order.
                callsToClose.forEach {
                    // NonCancellable lets each close finish once started.
                    withContext(NonCancellable) {
                        disconnectCall(it.value, false)
                    }
                }
            }
        }
    }
}
