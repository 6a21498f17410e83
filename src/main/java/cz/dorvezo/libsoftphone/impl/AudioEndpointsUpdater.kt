package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

private class AudioEndpointsUpdater(private val session: WebSocketClient) {
    /**
     * Always sends the full endpoint list with the current one; current may be null.
     */
    suspend operator fun invoke(endpoints: List<AudioEndpoint>, current: AudioEndpoint?) = session.enqueue(
        type = "audioEndpoints",
        message = AudioEndpointsUpdate(
            current = current,
            endpoints = endpoints,
        ),
    )
}
