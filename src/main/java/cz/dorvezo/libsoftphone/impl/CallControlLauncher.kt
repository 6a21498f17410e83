package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import cz.dorvezo.libsoftphone.telecom.requireSuccess
import kotlinx.coroutines.launch

/**
 * Activates the call, deactivates it, activates it again and finally disconnects it locally,
 * requiring every step to succeed.
 */
object CallControlLauncher : (CallControlScope) -> Unit {
    override fun invoke(scope: CallControlScope) {
        // Returns at once; the event sequence runs later in the scope's coroutine.
        scope.launch {
            val controlEvents = scope.callControlEvents

            // Each event is sent only after the previous send returned and was checked.
            controlEvents.send(CallControlEvent.SetActive).requireSuccess()
            controlEvents.send(CallControlEvent.SetInactive).requireSuccess()
            controlEvents.send(CallControlEvent.SetActive).requireSuccess()
            controlEvents.send(CallControlEvent.Disconnect(DisconnectCause.Local)).requireSuccess()
        }
    }
}
