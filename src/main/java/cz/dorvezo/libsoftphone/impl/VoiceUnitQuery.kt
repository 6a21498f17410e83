package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

/**
 * Voice unit query: the audio mode the voice unit waits on.
 */
internal class VoiceUnitQuery(
    private val voiceUnit: VoiceUnit,
) {
    /**
     * Returns the voice unit's current audio mode.
     */
    suspend fun query(): Int {
        // Reads the value on every call; nothing is cached here.
        return voiceUnit.audioManager.mode
    }
}
