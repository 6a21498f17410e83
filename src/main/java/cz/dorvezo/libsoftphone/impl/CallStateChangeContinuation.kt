package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

internal class CallStateChangeContinuation(
    private val owner: CallRepositoryImpl,
    private val event: CallRepositoryJni.CallChangeEvent.CallStateChanged,
) {
    suspend fun run() {
        // This job reports the state change it was built with.
        owner.onCallStateChanged(event)
    }
}
