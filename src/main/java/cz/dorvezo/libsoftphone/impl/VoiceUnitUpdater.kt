package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit2

/** Updates the voice unit with the given devices. */
private class VoiceUnitUpdater(
    private val voiceUnit: VoiceUnit2,
    private val devices: Set<AudioDevice>,
) {
    /**
     * Passes the device set given at construction on every call.
     */
    suspend fun update() {
        voiceUnit.updateDevices(devices)
    }
}
