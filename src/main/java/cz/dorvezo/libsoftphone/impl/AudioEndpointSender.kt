package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class AudioEndpointSender(
    private val owner: TelecomCallController,
    private val endpoint: AudioEndpoint
) {
    /**
     * Sends an event for the audio endpoint to the controller's stream.
     */
    suspend fun send() {
        // Suspends until the stream accepts the event, and refresh runs only after that.
        owner.audioEndpointEvents.send(AudioEndpointEvent(endpoint))
        owner.refresh()
    }
}
