package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

/** Runs the audio call handling once an audio call becomes active. */
private class AudioCallLambda(private val owner: CallSessionController) {
    suspend fun invoke() {
        // The handler is registered under CallType.Audio only.
        owner.waitForCallTypeLatest(CallType.Audio) { CallSessionController.log.info("Audio call is active") }
    }
}
