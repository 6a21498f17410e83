/*
 * Handles call control requests for a call session controller. Each event is checked against the
 * current call state, sent through sendStream, and the controller's flows are updated only when
 * the result is Success. A request made in a state that does not allow it returns
 * CallControlResult.Error.Unknown without sending anything. The one exception to
 * update-after-success is the endpoint change, whose selection is recorded before sending.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

internal suspend fun CallSessionController.handleCallControlEvent(event: CallControlScope.CallControlEvent): CallControlResult {
    TelecomSccsLogHolder.log.debug("Call control event requested: %s", event)
    return when (event) {
        is CallControlScope.CallControlEvent.Answer -> {
            // ringing requirement
            if (callStateFlow.value !is TelecomCallState.Ringing && callStateFlow.value !is TelecomCallState.RingingSilenced) return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Request to answer call with type %s, current state: %s", event.callType, callStateFlow.value)

            val result = sendStream.send(event)

            // on a successful answer the call becomes active right away
            if (result is CallControlResult.Success) {
                // Answer is allowed only from Ringing or RingingSilenced; on success it records
                // the call type, points the pending endpoint at the app route and makes the call
                // Active.
                callTypeFlow.value = event.callType
                pendingEndpointFlow.value = AudioRouteKind.App
                callStateFlow.value = TelecomCallState.Active
            }

            return result
        }

        is CallControlScope.CallControlEvent.Disconnect -> {
            // Only an already Disconnected call is refused, so a Ringing, Inactive or Active call
            // can all be disconnected.
            if (callStateFlow.value is TelecomCallState.Disconnected) return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Request to disconnect call with cause %s, current state: %s", event.disconnectCause, callStateFlow.value)

            val result = sendStream.send(event)
            if (result is CallControlResult.Success) {
                callStateFlow.value = TelecomCallState.Disconnected(event.disconnectCause)
            }
            return result
        }

        is CallControlScope.CallControlEvent.RequestEndpointChange -> {
            if (callStateFlow.value is TelecomCallState.Disconnected) return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Requesting audio endpoint change to %s", event.endpoint)

            // The selection is kept even if the send below fails, and the call state is not
            // touched by this event.
            selectedEndpointFlow.value = event.endpoint

            // cancel whatever runs in the current scope and start over with a fresh one
            scope.cancel()
            // The new scope joins the controller's own context with a fresh Job, so work launched
            // into the old scope stops and later launches run under the new Job.
            scope = this + Job()

            return sendStream.send(event)
        }

        is CallControlScope.CallControlEvent.SetActive -> {
            // SetActive is valid only from Inactive or WaitingToConnect; for example, a Ringing
            // call is refused here and must go through Answer.
            if (callStateFlow.value != TelecomCallState.Inactive && callStateFlow.value != TelecomCallState.WaitingToConnect)
                return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Request to set call active, current state: %s", callStateFlow.value)

            val result = sendStream.send(event)
            if (result is CallControlResult.Success) {
                callStateFlow.value = TelecomCallState.Active
            }
            return result
        }

        is CallControlScope.CallControlEvent.SetInactive -> {
            // SetInactive is valid only from Active; on success the call becomes Inactive, from
            // which SetActive can make it Active again.
            if (callStateFlow.value != TelecomCallState.Active) return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Request to set call inactive, current state: %s", callStateFlow.value)

            val result = sendStream.send(event)
            if (result is CallControlResult.Success) {
                callStateFlow.value = TelecomCallState.Inactive
            }
            return result
        }

        is CallControlScope.CallControlEvent.CallTypeChange -> {
            if (callStateFlow.value is TelecomCallState.Disconnected) return CallControlResult.Error.Unknown

            TelecomSccsLogHolder.log.info("Request to change call type to %s, current state: %s", event.callType, callStateFlow.value)

            val result = sendStream.send(event)
            if (result is CallControlResult.Success) {
                callTypeFlow.value = event.callType
            }
            return result
        }
    }
}
