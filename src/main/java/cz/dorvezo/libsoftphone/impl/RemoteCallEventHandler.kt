/*
 * Applies telecom-reported events to a CallSessionController's shared state. Changes to the
 * endpoint list and to the current endpoint are stored as previous-and-current pairs, and are
 * written only when the value really changes. Remote call control events update the call type,
 * pending route and call state, and then each payload is sent on the owner's remote event stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.DTMFEvent
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.MuteChanged
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.OnAnswer
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.OnDisconnect
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.OnSetActive
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.OnSetInactive
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent.OnSilence
import cz.dorvezo.libsoftphone.telecom.TelecomCallState.Active
import cz.dorvezo.libsoftphone.telecom.TelecomCallState.Disconnected
import cz.dorvezo.libsoftphone.telecom.TelecomCallState.Inactive
import cz.dorvezo.libsoftphone.telecom.TelecomCallState.Ringing
import cz.dorvezo.libsoftphone.telecom.TelecomCallState.RingingSilenced

internal class RemoteCallEventHandler(private val owner: CallSessionController) {
    suspend fun handle(event: CallControlInput) {
        val log = TelecomSccsLogHolder.log
        log.info("Telecom reported remote call control event: %s", event)
        when (event) {
            is AvailableAudioEndpointsChangedEvent -> {
                // The pair's second slot holds the latest filtered list, and it becomes the first
                // slot of the new pair, so the state keeps both the previous and the current
                // lists.
                val currentAvailableEndpoints = owner.availableEndpointsState.value
                val set = currentAvailableEndpoints.second
                val endpoints = event.newEndpoints
                val filtered = owner.audioEndpointFilter.filterOwnEndpoints(endpoints)
                if (set != filtered) {
                    owner.availableEndpointsState.value = KeyValuePair(set, filtered)
                    log.debug("Telecom reported available audio endpoints change: %s", owner.availableEndpointsState.value)
                }
            }
            is AudioEndpointChangedEvent -> {
                val currentEndpointState = owner.currentEndpointState.value
                val currentEndpoint = currentEndpointState.second
                val newEndpoint = event.endpoint
                // For example, state (A, B) and event C give (B, C). An event that repeats B
                // leaves both the state and the requested endpoint unchanged.
                if (currentEndpoint != newEndpoint) {
                    // Records the new endpoint as requested only when no request is held yet; an
                    // existing request is kept.
                    owner.requestedEndpointFlow.compareAndSet(null, newEndpoint)
                    owner.currentEndpointState.value = KeyValuePair(currentEndpoint, newEndpoint)
                    log.debug("Telecom reported audio endpoint change: %s", owner.currentEndpointState.value)
                }
            }
            is RemoteCallControlEventHolder -> {
                val eventPayload = event.event
                // DTMF and mute events do not change the call state, they are only forwarded
                if (eventPayload !is DTMFEvent.PlayDigit && eventPayload !is DTMFEvent.Stop && eventPayload !is MuteChanged) {
                    if (eventPayload == OnSilence) {
                        // Silencing applies only while the call is ringing; in any other state the
                        // call state stays as it is.
                        if (owner.callStateFlow.value is Ringing) {
                            owner.callStateFlow.value = RingingSilenced
                        }
                    } else if (eventPayload is OnAnswer) {
                        // An answer sets the call type from the event and marks the pending route
                        // as Telecom before the state turns Active.
                        owner.callTypeFlow.value = eventPayload.callType
                        owner.pendingEndpointFlow.value = AudioRouteKind.Telecom
                        owner.callStateFlow.value = Active
                    } else if (eventPayload is OnDisconnect) {
                        owner.callStateFlow.value = Disconnected(eventPayload.disconnectCause)
                    } else if (eventPayload is OnSetActive) {
                        owner.callStateFlow.value = Active
                    } else if (eventPayload is OnSetInactive) {
                        owner.callStateFlow.value = Inactive
                    }
                }
                // Sent for every payload, including DTMF and mute, and only after any state update
                // above has been applied.
                owner.remoteEventStream.send(eventPayload)
            }
        }
    }
}
