package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager

internal class AudioRouteInitializer(
    private val owner: TelecomController,
    private val application: Application,
    private val audioManager: AudioManager,
) {
    /**
     * Returns only once monitorScoAudioState returns, so cancel the caller to stop.
     */
    suspend fun run() {
        owner.connectionStore.monitorScoAudioState(application, audioManager)
    }
}
