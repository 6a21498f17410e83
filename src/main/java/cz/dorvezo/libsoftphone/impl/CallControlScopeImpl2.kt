package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class CallControlScopeImpl2(
    private val callId: Long,
    audioEndpointSource: AudioStateFlows,
    override val coroutineContext: CoroutineContext,
    initialState: TelecomCallState,
    private val callType: MutableStateFlow<*>,
) : CallControlScope {
    /**
     * Only this class can change the state; callers get the read-only view.
     */
    private val mutableCallState: MutableStateFlow<TelecomCallState> = MutableStateFlow(initialState)
    override val callControlEvents: MutableStream<Any?> = MutableStream<Any?>()
    override val remoteCallControlEvents: MutableStream<Any?> = MutableStream<Any?>()
    /**
     * The endpoint flows come from the shared source rather than being created per scope.
     */
    override val currentAudioEndpoint: StateFlow<AudioEndpoint?> = audioEndpointSource.endpoints
    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = audioEndpointSource.routes
    override val callState: StateFlow<TelecomCallState> = mutableCallState.asStateFlow()

    /**
     * Equality depends on callId alone, so two scopes for the same call compare equal even with
     * different flows or state.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallControlScopeImpl2) {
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
