package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

/**
 * Voice unit query.
 */
internal class VoiceUnitQuery(
    private val voiceUnit: VoiceUnit,
) {
    /**
     * Returns the voice unit's current value.
     */
    suspend fun query(): Int {
        // Reads the value on every call; nothing is cached here.
        return voiceUnit.currentValue()
    }
}
