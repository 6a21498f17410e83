package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

/** Waits until the voice unit's audio mode is one of the given modes. */
private class VoiceUnitUpdater(
    private val voiceUnit: VoiceUnit,
    private val modes: Set<Int>,
) {
    /**
     * Passes the mode set given at construction on every call.
     */
    suspend fun update() {
        voiceUnit.awaitModes(modes)
    }
}
