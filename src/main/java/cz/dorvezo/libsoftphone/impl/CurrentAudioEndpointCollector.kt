/*
 * Passes every audio endpoint emitted by the call control scope to the controller's
 * onAudioEndpointChanged.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class CurrentAudioEndpointCollector(
    private val scope: CallControlScope,
    private val listener: TelecomCallController,
) {
    /**
     * Suspends for as long as the endpoint flow keeps emitting.
     */
    suspend fun collect() {
        scope.currentAudioEndpoint.collect { endpoint ->
            listener.onAudioEndpointChanged(endpoint)
        }
    }
}
