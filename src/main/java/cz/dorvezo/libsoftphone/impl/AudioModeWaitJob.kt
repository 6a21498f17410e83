package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

/**
 * Waits for the audio manager to switch to the audio mode(s) desired for the given stream kind.
 */
internal class AudioModeWaitJob(private val controller: VoiceUnit,
                                private val audioMode: StreamKind
) {
    suspend fun run() {
        // Media and DTMF kinds return at once; only Call waits, for any of these three
        // modes.
        val modes = when(audioMode) {
            StreamKind.Media, StreamKind.DTMF -> emptySet<Int>()
            StreamKind.Call -> setOf(1, 3, 2)
        }

        if (modes.isEmpty()) {
            return // nothing to wait for
        }
        // A timeout is only logged; the job still completes normally.
        if (!controller.awaitModes(modes)) {
            VoiceUnit.log.warning("Timed out waiting for desired audio mode(s): %s", modes)
        } else {
            VoiceUnit.log.debug("Desired audio mode set: %s", controller.audioManager.mode)
        }
    }
}
