/*
 * Turns call state updates, received as a flow collector, into control events for a telecom call
 * scope. Each state is checked against the scope's current telecom state and the call direction.
 * Answer, SetActive and Disconnect are sent only from matching states, and ending states are
 * mapped to a disconnect cause. When the value from sending is non-null, it goes to
 * errorReporter.report with the state name. States that change nothing give null, so nothing is
 * reported.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

import kotlinx.coroutines.flow.FlowCollector

internal class CallStateHandler(
    val scope: CallControlScope,
    val group: AndroidCallRepository.Group,
    val attributes: TelecomStrategy.CallAttributes,
    val errorReporter: TelecomCallController,
    val typeState: ReportedGroup) :
    FlowCollector<Call.State> {
    override suspend fun emit(value: Call.State) {
        val state = value
        handleStateChange(state)
    }

    private suspend fun handleStateChange(state: Call.State) {
        // The telecom state is read once, and every branch below compares against this snapshot.
        val callState = scope.callState.value
        val result = when (state) {
            Call.State.IncomingAnswered -> {
                // Only an incoming call that is still ringing, silenced or not, is answered. An
                // outgoing call, or one already past ringing, gives null.
                if (attributes.direction == CallDirection.Incoming
                        && (callState is TelecomCallState.Ringing || callState is TelecomCallState.RingingSilenced)) {
                    val callType = errorReporter.attributesResolver.resolveCallType(group)
                    // The resolved type is stored in typeState before Answer is sent, so typeState
                    // holds the same type that the event carries.
                    typeState.callType.value = callType
                    scope.callControlEvents.send(cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent.Answer(callType))
                } else {
                    null
                }
            }
            Call.State.Established -> {
                // An incoming call becomes active only from Ringing or RingingSilenced, and an
                // outgoing call only from WaitingToConnect. Any other state gives null.
                val shouldSetActive = when (attributes.direction) {
                    CallDirection.Incoming -> callState == TelecomCallState.Ringing
                            || callState == TelecomCallState.RingingSilenced
                    CallDirection.Outgoing -> callState == TelecomCallState.WaitingToConnect
                }
                if (shouldSetActive) {
                    scope.callControlEvents.send(cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent.SetActive)
                } else {
                    null
                }
            }
            // Every one of these states ends the call.
            Call.State.Busy,
            Call.State.IncomingRejected,
            Call.State.IncomingMissed,
            Call.State.Error,
            Call.State.Unauthorized,
            Call.State.Terminated,
            Call.State.IncomingForwarded,
            Call.State.IncomingAnsweredElsewhere,
            Call.State.RedirectedToAlternativeService -> {
                // If the call is already Disconnected, nothing is sent, so a repeated ending state
                // cannot send a second Disconnect.
                if (callState !is TelecomCallState.Disconnected) {
                    val cause = when (state) {
                        Call.State.Busy -> DisconnectCause.Busy
                        Call.State.IncomingRejected -> DisconnectCause.Rejected
                        Call.State.IncomingMissed -> DisconnectCause.Missed
                        Call.State.Error -> DisconnectCause.Error
                        Call.State.Unauthorized -> DisconnectCause.Error
                        // Local wins if any call in the group has termination info with locally
                        // true. For example, with two calls where one has locally true, the cause
                        // is Local; if all are null or false, it is Remote.
                        Call.State.Terminated -> if (group.calls.value.any { it.terminationInfo.value?.locally == true }) {
                            DisconnectCause.Local
                        } else {
                            DisconnectCause.Remote
                        }
                        // Forwarded and redirected calls both map to CallPulled.
                        Call.State.IncomingForwarded -> DisconnectCause.CallPulled
                        Call.State.IncomingAnsweredElsewhere -> DisconnectCause.AnsweredElsewhere
                        Call.State.RedirectedToAlternativeService -> DisconnectCause.CallPulled
                        else -> DisconnectCause.Other
                    }
                    scope.callControlEvents.send(cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent.Disconnect(cause))
                } else {
                    null
                }
            }
            // Progress and ignored states send nothing.
            Call.State.Unknown,
            Call.State.Trying,
            Call.State.Ringing,
            Call.State.IncomingTrying,
            Call.State.IncomingRinging,
            Call.State.IncomingIgnored -> null

        }
        if (result != null) {
            errorReporter.report(result, group, TelecomErrorSeverity.Error, "State changed to $state")
        }
    }
}
