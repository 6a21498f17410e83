/*
 * Emulates the control scope of one call. It keeps the call's state in a MutableStateFlow seeded
 * with initialState and gives callers a read-only view of it. Outgoing control events travel on a
 * request stream whose sender waits for a result, and remote events travel on a plain stream. Both
 * endpoint flows come from one AudioStateFlows, so every scope built from that source reports the
 * same endpoints.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * callType is stored as passed, so changes made through the caller's flow show here, and changes
 * made here show there.
 */
internal class EmulatedCallControlScope(
    internal val callId: Long,
    audioEndpointSource: AudioStateFlows,
    override val coroutineContext: CoroutineContext,
    initialState: TelecomCallState,
    internal val callType: MutableStateFlow<CallType>,
) : CallControlScope {
    /**
     * The emulated strategy and its handlers change the state; callers of the scope get the
     * read-only view.
     */
    internal val callStateFlow: MutableStateFlow<TelecomCallState> = MutableStateFlow(initialState)
    /**
     * Returns the very same flow object as callType.
     */
    internal val callTypeFlow get() = callType

    /** A sender waits for the result the receiver of [callControlEventStream] returns. */
    internal val callControlEventStream = CallControlScopeImpl.RequestStream<CallControlEvent, CallControlResult>()
    /**
     * The same object as callControlEventStream, typed as a SendStream for callers of the scope.
     */
    override val callControlEvents: SendStream<CallControlEvent, CallControlResult> get() = callControlEventStream
    override val remoteCallControlEvents = MutableStream<RemoteCallControlEvent>()
    /**
     * The very same stream object as remoteCallControlEvents.
     */
    internal val remoteEvents get() = remoteCallControlEvents
    /**
     * The endpoint flows come from the shared source rather than being created per scope.
     */
    override val currentAudioEndpoint: StateFlow<AudioEndpoint?> = audioEndpointSource.currentAudioEndpoint
    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = audioEndpointSource.availableAudioEndpoints
    /**
     * asStateFlow wraps the flow, so holders of callState cannot cast it back to set the state.
     */
    override val callState: StateFlow<TelecomCallState> = callStateFlow.asStateFlow()

    /**
     * Equality depends on callId alone, so two scopes for the same call compare equal even with
     * different flows or state.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The class is final, so this matches only EmulatedCallControlScope itself and equality
        // stays symmetric.
        if (other !is EmulatedCallControlScope) {
            return false
        }
        return this.callId == other.callId
    }

    /**
     * Hashes only callId, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return this.callId.hashCode()
    }
}
