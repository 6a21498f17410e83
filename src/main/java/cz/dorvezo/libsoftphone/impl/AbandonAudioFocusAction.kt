/*
 * Releases the audio focus held by the given request through the voice unit's audio manager,
 * logging the step first.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioFocusRequest
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

internal class AbandonAudioFocusAction(
    private val audioUnit: VoiceUnit,
    private val focusRequest: AudioFocusRequest,
) {
    suspend operator fun invoke() {
        AudioApLog.log.info("Abandoning audio focus")
        audioUnit.audioManager.abandonAudioFocusRequest(focusRequest)
    }
}
