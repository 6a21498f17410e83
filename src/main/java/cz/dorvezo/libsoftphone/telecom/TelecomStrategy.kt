/*
 * Describes how calls are reported to the system and how their audio is routed. A strategy
 * publishes the endpoints a call may start on. The caller describes the call in CallAttributes and
 * passes it to addCall, which runs the control block and suspends until the call ends.
 * CallAttributes also derives the call's first TelecomCallState from its direction.
 */
package cz.dorvezo.libsoftphone.telecom

import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

/**
 * A way of reporting calls to the system and routing their audio.
 */
interface TelecomStrategy {
    /**
     * Endpoints a new call may start on.
     */
    val availableStartingAudioEndpoints: StateFlow<List<AudioEndpoint>>

    /**
     * Reports a call and runs [block] in its scope; suspends until the call ends.
     */
    suspend fun addCall(attributes: CallAttributes, block: CallControlScope.() -> Unit)

    fun registerWithTelecom(): RegistrationResult

    fun reloadAudioEndpoints()

    enum class RegistrationResult {
        Success,
    }

    /**
     * These flags say which optional operations this call allows: going inactive, streaming and
     * transfer.
     */
    data class CallCapabilities(
        val supportsSetInactive: Boolean,
        val supportsStream: Boolean,
        val supportsTransfer: Boolean,
    )

    /**
     * preferredStartingAudioEndpoint is null when the call does not ask for any particular
     * endpoint.
     */
    data class CallAttributes(
        val groupId: String,
        val displayName: String,
        val address: Uri,
        val direction: CallDirection,
        val callType: CallType,
        val callCapabilities: CallCapabilities,
        val isEmergency: Boolean,
        val preferredStartingAudioEndpoint: AudioEndpoint?,
    ) {
        /**
         * An incoming call starts ringing; an outgoing one waits for the remote side.
         */
        val initialTelecomCallState: TelecomCallState
            get() = when (direction) {
                CallDirection.Incoming -> TelecomCallState.Ringing
                CallDirection.Outgoing -> TelecomCallState.WaitingToConnect
            }
    }
}
