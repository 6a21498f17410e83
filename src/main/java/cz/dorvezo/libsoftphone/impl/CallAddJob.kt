/*
 * Registers a call with the telecom calls manager; the job runs for as long as addCall runs. The
 * four telecom callbacks go to event senders that all write into one MutableStream of
 * CallControlInput, and AddCallHandler receives that stream along with the request and the end
 * signal.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.StreamLedger
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import kotlinx.coroutines.CompletableDeferred

internal class CallAddJob(
    private val owner: AndroidTelecomStrategy,
    private val call: AddCallRequest,
    private val callEnded: CompletableDeferred<Unit>
) {
    suspend fun run() {
        try {
            val logger = StreamLedger()
            val producer = MutableStream<CallControlInput>()
            val producerOrigin = MutableStream<Int>()
            val metadata = call.callAttributes.toCallAttributesCompat()

            owner.callsManager.addCall(
                metadata,
                AnswerEventSender(producer)::send,
                DisconnectEventSender(producer)::invoke,
                SetActiveEventSender(producer)::invoke,
                SetInactiveSender(producer)::run,
                AddCallHandler(call, logger, producer, producerOrigin, owner, callEnded)
            )
        } catch (e: Throwable) {
            // If addCall fails, the disconnect result completes with that error, so the later
            // Unknown completion has no effect.
            call.disconnectCompletable.completeExceptionally(e)
        } finally {
            AndroidTelecomStrategy.log.debug("Call gone from telecom, local call ID: %d", call.localCallId)
            callEnded.complete(Unit)
            call.disconnectCompletable.complete(DisconnectCause.Unknown)
        }
    }
}
