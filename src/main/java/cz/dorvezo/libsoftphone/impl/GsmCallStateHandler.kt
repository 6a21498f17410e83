/*
 * Reacts to the device's cellular phone state while an emulated call exists by updating the
 * emulated session's call state and sending a matching remote event. handle pairs the two states,
 * and only three pairs do anything. Ringing or off-hook against a ringing emulated call silences
 * the ringer, and off-hook against an active call makes it inactive. Any other pair has no effect.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

internal class GsmCallStateHandler(private val session: EmulatedCallControlScope) {
    suspend fun handle(
        gsmCallState: PhoneState,
        emulatedCallState: TelecomCallState
    ) {
        when (gsmCallState to emulatedCallState) {
            PhoneState.OffHook to TelecomCallState.Ringing -> {
                EmulatedTelecomStrategy.log.info("GSM call state is OffHook while emulated call is Ringing, silencing the ringer")
                session.callStateFlow.value = TelecomCallState.RingingSilenced
                session.remoteEvents.send(RemoteCallControlEvent.OnSilence)
            }
            PhoneState.Ringing to TelecomCallState.Ringing -> {
                EmulatedTelecomStrategy.log.info("GSM call state is Ringing while emulated call is Ringing, silencing the ringer")
                session.callStateFlow.value = TelecomCallState.RingingSilenced
                session.remoteEvents.send(RemoteCallControlEvent.OnSilence)
            }
            PhoneState.OffHook to TelecomCallState.Active -> {
                EmulatedTelecomStrategy.log.info("GSM call state is OffHook while emulated call is Active, putting the call on hold")
                // Inactive is the emulated hold state, and the remote side is told through
                // OnSetInactive.
                session.callStateFlow.value = TelecomCallState.Inactive
                session.remoteEvents.send(RemoteCallControlEvent.OnSetInactive)
            }
        }
    }
}
