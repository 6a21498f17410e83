package cz.dorvezo.libsoftphone.impl

/**
 * Continuation for the suspending [ReceiverFilterCollector.emit] call; resuming
 * re-enters [ReceiverFilterCollector.emit].
 */
internal class ReceiverFilterEmitContinuation(private val emitter: ReceiverFilterCollector) {
    /**
     * Re-enters [ReceiverFilterCollector.emit] after a suspension.
     */
    suspend fun resume() {
        // Re-entry passes null rather than a fresh value, so emit must accept null here.
        emitter.emit(null)
    }
}
