/*
 * Keeps a reported call's state and control streams independent of any one strategy. Callers send
 * control events through callControlEvents and suspend until the strategy side answers through
 * RequestStream.receive. The read-only state flows are views of the mutable ones that the
 * mirroring updates. restoreCallState replays Active or Inactive into a new strategy's scope, and
 * observeCallState ties a strategy scope to this object while it runs.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * The scope a reported call keeps across strategy switches: it mirrors the scope of the strategy
 * the call currently runs in (through [CallControlObserver]) and hands control events on to it.
 */
internal class CallControlScopeImpl(
    override val coroutineContext: CoroutineContext,
    callAttributes: TelecomStrategy.CallAttributes,
) : Call.Session {
    /**
     * Exposed as a plain field; null until an endpoint is known.
     */
    @JvmField
    val mutableCurrentAudioEndpoint = MutableStateFlow<AudioEndpoint?>(null)

    /**
     * Starts empty until the endpoint list is mirrored in.
     */
    @JvmField
    val mutableAvailableAudioEndpoints = MutableStateFlow<List<AudioEndpoint>>(emptyList())
    /**
     * Starts with the call type given at creation.
     */
    val mutableCallType = MutableStateFlow(callAttributes.callType)
    /**
     * Starts with the initial telecom state from the call attributes.
     */
    val mutableCallState = MutableStateFlow(callAttributes.initialTelecomCallState)

    /** The state the call had in the strategy it left, restored in the next one. */
    var lastCallState: TelecomCallState? = null

    /** The job mirroring the strategy scope the call currently runs in. */
    var callJob: Job? = null
    /**
     * Typed as both ends: the session sends on it, the strategy side receives from it.
     */
    val callControlEventStream = RequestStream<CallControlEvent, CallControlResult>()
    val remoteCallControlEventStream = MutableStream<RemoteCallControlEvent>()

    /**
     * The public views below return these same flow and stream objects under narrower types.
     */
    val callType: StateFlow<cz.dorvezo.libsoftphone.telecom.CallType> get() = mutableCallType
    override val callControlEvents: SendStream<CallControlEvent, CallControlResult> get() = callControlEventStream
    override val remoteCallControlEvents: ReceiveStream<RemoteCallControlEvent, Unit> get() = remoteCallControlEventStream
    override val currentAudioEndpoint: StateFlow<AudioEndpoint?> get() = mutableCurrentAudioEndpoint
    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> get() = mutableAvailableAudioEndpoints
    override val callState: StateFlow<TelecomCallState> get() = mutableCallState

    /**
     * A stream whose sender waits for the receiver's response.
     */
    class RequestStream<Event, Response> : SendStream<Event, Response>, ReceiveStream<Event, Response> {
        /**
         * Unlimited, so enqueueing never suspends; a sender waits only for its response.
         */
        private val requests = Channel<Pair<Event, CompletableDeferred<Response>>>(Channel.UNLIMITED)

        /**
         * Suspends until the receiver completes the deferred; an exception thrown by the
         * receiver's block is rethrown here by await.
         */
        override suspend fun send(event: Event): Response {
            val response = CompletableDeferred<Response>()
            requests.send(event to response)
            return response.await()
        }

        /**
         * Handles requests one at a time in arrival order until the channel is closed; a failing
         * block completes that one response exceptionally and the loop continues.
         */
        override suspend fun receive(block: suspend (Event) -> Response) {
            for ((event, response) in requests) {
                runCatching { block(event) }.fold(response::complete, response::completeExceptionally)
            }
        }

        /**
         * Buffered requests are still delivered to receive; sends after this fail.
         */
        override fun close() {
            requests.close()
        }
    }

    companion object {
        /**
         * Brings a call newly added to another strategy into the state it had before.
         */
        suspend fun restoreCallState(scope: CallControlScope, state: TelecomCallState) {
            // Other states send nothing.
            when (state) {
                TelecomCallState.Active -> scope.callControlEvents.send(CallControlEvent.SetActive)
                TelecomCallState.Inactive -> scope.callControlEvents.send(CallControlEvent.SetInactive)
                else -> {}
            }
        }
    }
}

/**
 * Mirrors this strategy scope into [handler] until cancelled.
 */
internal suspend fun CallControlScope.observeCallState(handler: CallControlScopeImpl) = coroutineScope {
    // coroutineScope returns only after everything the observer launched in it has finished.
    CallControlObserver(handler, this@observeCallState).observe(this)
}
