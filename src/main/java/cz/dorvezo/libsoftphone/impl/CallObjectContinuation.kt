package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * Re-enters [TelecomEventRelay.notifyCallEventWithEndpoints] when resumed.
 */
internal class CallObjectContinuation(
    private val relay: TelecomEventRelay,
    private val callId: CallObjectId,
    private val endpoints: List<AudioEndpoint>,
) {
    /**
     * The result is ignored. The call id and endpoints it was built with are passed on.
     */
    suspend fun resume(result: Unit) {
        relay.notifyCallEventWithEndpoints(callId, endpoints)
    }
}
