package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOnState

class RingingStateObserver(
    private val callStateHolder: EmulatedTelecomStrategy,
) {
    suspend fun observe() {
        // Only AudioMode.Ringing is listed, so no other audio mode triggers the launcher.
        repeatOnState(
            state = callStateHolder.audioModeState,
            states = arrayOf(AudioMode.Ringing),
            onState = RepeatOnStateLauncher(callStateHolder),
        )
    }
}
