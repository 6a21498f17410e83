/*
 * Returns the voice-call stream volume as a whole percentage of its maximum.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager

internal class VolumePercentCalculator(
    private val owner: VolumeAndRingerMonitor
) : suspend (Unit) -> Int {
    override suspend operator fun invoke(unit: Unit): Int {
        // Multiplying before the integer division keeps precision, so volume 3 of max 7 gives 300
        // / 7 = 42.
        return owner.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 100 / owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
    }
}
