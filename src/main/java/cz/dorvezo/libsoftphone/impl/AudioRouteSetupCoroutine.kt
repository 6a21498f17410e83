/*
 * Suspends until the device-change wait in service returns, passing it the application and the
 * audio manager taken from audioHolder.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application

internal class AudioRouteSetupCoroutine(
    private val service: AudioDeviceChangeListener,
    private val application: Application,
    private val audioHolder: CommunicationDeviceEndpointService,
) {
    suspend operator fun invoke() {
        val audioManager = audioHolder.audioManager
        service.awaitDeviceChanges(application, audioManager)
    }
}
