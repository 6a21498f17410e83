/*
 * Applies call-control events to an emulated call. Each event first waits 100 ms and then reads
 * the current call state. It then updates the session's state or type flows, or asks the
 * controller's endpoint manager for a new endpoint, and finally refreshes the audio mode.
 * Disconnect completes the completion deferred instead of changing the state, and every path
 * returns Success.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

/**
 * The completion deferred is completed by a Disconnect on a call that is not already disconnected.
 */
internal class EmulatedCallControlEventHandler(
    private val session: EmulatedCallControlScope,
    private val completion: CompletableDeferred<Unit>,
    private val controller: EmulatedTelecomStrategy,
) {
    /**
     * Events that don't fit the current call state return Success early and skip updateAudioMode;
     * the state is read only after the delay.
     */
    suspend fun handle(event: CallControlEvent): CallControlResult {
        // Every event pays this delay before its state check, so events handled one after another
        // are each held back 100 ms.
        delay(100.milliseconds)
        // Read after the delay, so a state change made meanwhile is what the event is checked
        // against.
        val currentCallState = session.callStateFlow.value
        when (event) {
            is CallControlEvent.Answer -> {
                when (currentCallState) {
                    // Answer only takes effect while ringing, silenced or not; the requested call
                    // type is stored before the call becomes Active.
                    TelecomCallState.Ringing, TelecomCallState.RingingSilenced -> {
                        // Example: Answer with Video while Ringing stores Video, then sets Active.
                        session.callTypeFlow.value = event.callType
                        session.callStateFlow.value = TelecomCallState.Active
                    }
                    else -> return CallControlResult.Success
                }
            }
            // Only Inactive or WaitingToConnect may become Active; SetInactive below only leaves
            // Active.
            CallControlEvent.SetActive -> when (currentCallState) {
                // Example: SetActive while Ringing changes nothing and returns Success without
                // calling updateAudioMode.
                TelecomCallState.Inactive, TelecomCallState.WaitingToConnect -> {
                    session.callStateFlow.value = TelecomCallState.Active
                }
                else -> return CallControlResult.Success
            }
            CallControlEvent.SetInactive -> when (currentCallState) {
                // SetInactive on any state but Active returns early, as above.
                TelecomCallState.Active -> {
                    session.callStateFlow.value = TelecomCallState.Inactive
                }
                else -> return CallControlResult.Success
            }
            is CallControlEvent.Disconnect -> when (currentCallState) {
                is TelecomCallState.Disconnected -> return CallControlResult.Success
                else -> completion.complete(Unit)
            }
            is CallControlEvent.CallTypeChange -> {
                // Only an Audio to Video change counts as an upgrade; Video to Audio just stores
                // the new type.
                val isAutoUpgradeToVideo =
                    session.callTypeFlow.value == CallType.Audio && event.callType == CallType.Video
                // The new type is stored before any endpoint switch, for either direction of
                // change.
                session.callTypeFlow.value = event.callType
                if (isAutoUpgradeToVideo) {
                    // Switch to the speaker only when the receiver or an endpoint accepted by the filter is in use
                    val currentAudioEndpoint = controller.endpointManager.currentAudioEndpoint.value
                    // No current endpoint, or one that is neither the receiver nor accepted by the
                    // filter, leaves the audio route unchanged.
                    if (currentAudioEndpoint == null) {
                        // A null branch skips the also block, so no switch or cancellation
                        // happens.
                        null
                    } else if (currentAudioEndpoint.type != AudioEndpoint.Type.Receiver &&
                        !controller.audioEndpointFilter.isWatch(
                            currentAudioEndpoint
                        )
                    ) {
                        null
                    } else {
                        // With no Speaker listed, find yields null and the route is left alone.
                        controller.endpointManager.availableAudioEndpoints.value
                            .find { it.type == AudioEndpoint.Type.Speaker }
                    }?.also {
                        EmulatedTelecomStrategy.log.debug("Upgrading to video call, switching to speakerphone")
                        // A pending Bluetooth switch is dropped before waiting for the speaker, as
                        // for an explicit endpoint request.
                        controller.cancelPendingBluetoothSwitch()
                        // Its false result on timeout is not checked; the event still returns
                        // Success.
                        controller.endpointManager.awaitEndpointChange(it)
                    }
                }

            }
            is CallControlEvent.RequestEndpointChange -> {
                // The chosen endpoint is recorded before waiting for the switch to finish.
                controller.selectedEndpoint = event.endpoint
                // A pending Bluetooth switch is dropped before waiting, so it cannot override this
                // request afterwards.
                controller.cancelPendingBluetoothSwitch()
                // A null endpoint is passed through as a request for the default endpoint.
                controller.endpointManager.awaitEndpointChange(event.endpoint)
            }
            else -> {}
        }
        // Runs after every handled event, including Disconnect and unlisted events.
        controller.updateAudioMode()
        // Success is returned whether or not the state or endpoint actually changed.
        return CallControlResult.Success
    }
}
