/*
 * Forwards call control events to the telecom scope's event channel and returns the channel's
 * result. For answer and call-type-change events, a Success result also writes the event's call
 * type into the owner's mutable call type. The stored type therefore changes only after the
 * request succeeds. Every other event passes through unchanged.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent

internal class CallControlEventSender(
    private val owner: CallControlScopeImpl,
    private val callControlScope: CallControlScope,
) {
    suspend fun sendEvent(event: CallControlEvent): CallControlResult {
        TelecomSaccsLog.log.debug("Call control event: $event")
        return when (event) {
            is CallControlEvent.Answer -> callControlScope.callControlEvents.send(event).also {
                if (it is CallControlResult.Success) {
                    owner.mutableCallType.value = event.callType
                }
            }

            // These events carry no call type, so the owner's state is left untouched.
            CallControlEvent.SetActive,
            CallControlEvent.SetInactive,
            is CallControlEvent.Disconnect,
            is CallControlEvent.RequestEndpointChange,
                -> callControlScope.callControlEvents.send(event)

            is CallControlEvent.CallTypeChange -> {
                callControlScope.callControlEvents.send(event).also {
                    if (it is CallControlResult.Success) {
                        owner.mutableCallType.value = event.callType
                    }
                }
            }
        }
    }
}
