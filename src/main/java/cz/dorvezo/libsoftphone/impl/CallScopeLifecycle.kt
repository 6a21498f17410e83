/*
 * Logs the start and stop of a call's scope.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.awaitCancellation

/** Manages the scope's lifecycle. */
internal class CallScopeLifecycle(val call: CallImpl) {

    suspend fun run() {
        CallRepositoryImpl.log.info("Scope for call ${call.callObjectId} started")

        try {
            // Never returns normally, so only cancellation ends it and the finally block logs the
            // stop.
            awaitCancellation()
        } finally {
            CallRepositoryImpl.log.info("Scope for call ${call.callObjectId} stopping")
        }
    }
}
