/*
 * Turns speaker routing on when a call enters video mode and off when it leaves, driven by video
 * mode change events from the call repository.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class VideoModeReceiver(private val telecomController: TelecomCallController) {

    suspend fun observeVideoMode() {
        // Holds the last state so that routing changes only on a transition; for example, the
        // events video, video, audio give one enable and then one disable.
        var wasSpeakerphoneRouted = false
        telecomController.callRepositoryJni.get_onVideoModeChanged().receive {
            // Video in either direction counts.
            val isVideo = it.get_incoming() || it.get_outgoing()
            if (!wasSpeakerphoneRouted && isVideo) {
                telecomController.enableSpeakerRoute()
            } else if (wasSpeakerphoneRouted && !isVideo) {
                telecomController.disableSpeakerRoute()
            }
            wasSpeakerphoneRouted = isVideo
        }
    }
}
