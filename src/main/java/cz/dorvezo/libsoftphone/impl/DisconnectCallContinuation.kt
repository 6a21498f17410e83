/*
 * Wraps an AndroidTelecomStrategy so its disconnectCall can be invoked again later with fixed
 * arguments.
 */
package cz.dorvezo.libsoftphone.impl

/**
 * Continuation for the suspending [AndroidTelecomStrategy.disconnectCall] call; resuming
 * re-enters [AndroidTelecomStrategy.disconnectCall].
 */
internal class DisconnectCallContinuation(private val handler: AndroidTelecomStrategy) {
    suspend fun retry() {
        // Re-entry always passes null and false, so disconnectCall must accept both.
        handler.disconnectCall(null,false)
    }
}
