package cz.dorvezo.libsoftphone.impl

/**
 * Re-enters [TelecomEventRelay.notifyCallEventWithEndpoints] when resumed.
 */
internal class CallObjectContinuation(private val relay: TelecomEventRelay) {
    /**
     * The result is ignored. Both arguments are always passed as null.
     */
    suspend fun resume(result: Unit) {
        relay.notifyCallEventWithEndpoints(null, null)
    }
}
