package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.ali.StreamLedger
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * The block handed to CallsManager.addCall: runs the call's session on Telecom's scope (the
 * request's block gets it through [SpeakerForRingingJob]), hands remote events to it, sends its
 * control events to Telecom and disconnects once the request's disconnect cause is known. Once the
 * call is set up it completes [callAdded], so the next request can reach Telecom.
 */
internal class AddCallHandler(
    private val call: AddCallRequest,
    private val ledger: StreamLedger,
    private val producer: MutableStream<CallControlInput>,
    private val producerOrigin: MutableStream<Int>,
    private val owner: AndroidTelecomStrategy,
    private val callAdded: CompletableDeferred<Unit>,
) : (CallControlScope) -> Unit {
    override fun invoke(telecomScope: CallControlScope) {
        val handler = SystemCallControlEventHandler(owner, telecomScope, call)
        val controlEvents = object : SendStream<CallControlEvent, CallControlResult> {
            override suspend fun send(event: CallControlEvent) = handler(event)
            override fun close() {}
        }
        val session = CallSessionController(
            telecomScope.coroutineContext, call.callAttributes, producer, controlEvents,
            owner.audioEndpointFilter, owner.telemetryReporter,
        )
        val bound = BoundSystemCallControlScope(session, telecomScope, ledger, AvailableEndpointsStreamLauncher(telecomScope, producer))
        telecomScope.launch(block = EndpointCollector(telecomScope, producer))
        telecomScope.launch(block = MuteSyncCoroutine(telecomScope, producer))
        telecomScope.launch(block = DtmfForwarder(telecomScope, producer))
        // Undispatched, so the job sees whether other calls are active before this one is added.
        telecomScope.launch(start = CoroutineStart.UNDISPATCHED) {
            SpeakerForRingingJob(call, owner, SessionCallControlScope(bound.scope, bound.ledger)).execute()
        }
        owner.activeCalls[call.localCallId] = call
        // Not cancelled with Telecom's scope: a call whose strategy is closed (a switch to
        // Compatibility) is still disconnected in Telecom once its cause is known.
        telecomScope.launch(NonCancellable) {
            try {
                telecomScope.disconnect(call.disconnectCompletable.await())
            } finally {
                owner.activeCalls.remove(call.localCallId)
            }
        }
        callAdded.complete(Unit)
    }
}
