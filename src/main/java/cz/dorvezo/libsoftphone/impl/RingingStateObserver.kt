package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOnState

internal class RingingStateObserver(
    private val callStateHolder: EmulatedTelecomStrategy,
) {
    suspend fun observe() {
        // Only EmulatedAudioMode.Ringing is listed, so no other audio mode triggers the launcher.
        repeatOnState(
            state = callStateHolder.audioModeState,
            states = arrayOf(EmulatedAudioMode.Ringing),
            onState = RepeatOnStateLauncher(callStateHolder),
        )
    }
}
