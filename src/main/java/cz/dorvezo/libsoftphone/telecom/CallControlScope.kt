/*
 * The coroutine scope of one call as reported to the telecom stack. It pairs an outgoing request
 * stream, which answers each request with a CallControlResult, with an incoming stream of system
 * requests, each acknowledged with Unit. State flows for the current and available endpoints and
 * for the call's telecom state sit beside them. The event types are sealed so handlers can match
 * them exhaustively.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The scope a call reported to the telecom stack lives in: requests go out through
 * [callControlEvents], what the system asks for comes in through [remoteCallControlEvents].
 */
interface CallControlScope : CoroutineScope {
    val callControlEvents: SendStream<CallControlEvent, CallControlResult>
    val remoteCallControlEvents: ReceiveStream<RemoteCallControlEvent, Unit>
    val currentAudioEndpoint: StateFlow<AudioEndpoint?>
    val availableAudioEndpoints: StateFlow<List<AudioEndpoint>>
    val callState: StateFlow<TelecomCallState>

    /**
     * Requests the app makes of the telecom stack.
     */
    sealed interface CallControlEvent {
        data class Answer(val callType: CallType) : CallControlEvent
        data object SetActive : CallControlEvent
        data object SetInactive : CallControlEvent
        data class Disconnect(val disconnectCause: DisconnectCause) : CallControlEvent
        data class RequestEndpointChange(val endpoint: AudioEndpoint) : CallControlEvent
        data class CallTypeChange(val callType: CallType) : CallControlEvent
    }

    /**
     * Requests the telecom stack (or a connected device) makes of the app.
     */
    sealed interface RemoteCallControlEvent {
        data class OnAnswer(val callType: CallType) : RemoteCallControlEvent
        data class OnDisconnect(val disconnectCause: DisconnectCause) : RemoteCallControlEvent
        /**
         * RemoteCallControlEventHandler does not pass this or OnSetInactive on to the engine.
         */
        data object OnSetActive : RemoteCallControlEvent
        data object OnSetInactive : RemoteCallControlEvent
        /**
         * RemoteCallControlEventHandler turns this into an IgnoreCall for every call of the group.
         */
        data object OnSilence : RemoteCallControlEvent
        data class MuteChanged(val isMuted: Boolean) : RemoteCallControlEvent

        /**
         * DTMF events are also remote events, so a when over RemoteCallControlEvent has to cover
         * PlayDigit and Stop as well.
         */
        sealed interface DTMFEvent : RemoteCallControlEvent {
            data class PlayDigit(val digit: Char) : DTMFEvent
            data object Stop : DTMFEvent
        }
    }
}
