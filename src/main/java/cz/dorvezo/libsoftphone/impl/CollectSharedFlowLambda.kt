package cz.dorvezo.libsoftphone.impl

/**
 * Collects the owner's events with a [RingingSilencer] for the given session; never returns.
 */
internal class CollectSharedFlowLambda(
    private val owner: EmulatedTelecomStrategy,
    private val sessionId: Long,
    private val handler: EmulatedCallControlScope,
) {
    /**
     * Each run builds a new RingingSilencer bound to this sessionId and handler.
     */
    suspend fun run() {
        owner.events.collect(
            collector = RingingSilencer(sessionId, handler)
        )
    }
}
