/*
 * On each emission, logs the call id and sets the emulated call's state to RingingSilenced, then
 * sends OnSilence to its remote events, so the state is already updated when the event goes out.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.flow.FlowCollector

internal class RingingSilencer(
    private val callId: Long,
    private val call: EmulatedCallControlScope
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        EmulatedTelecomStrategy.log.debug("Silencing ringing for call %s", callId)
        call.callStateFlow.value = TelecomCallState.RingingSilenced
        call.remoteEvents.send(CallControlScope.RemoteCallControlEvent.OnSilence)
    }
}
