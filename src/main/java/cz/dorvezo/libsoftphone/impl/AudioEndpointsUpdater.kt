/*
 * Enqueues each audio endpoint update on the WebSocket client as an "audioEndpoints" message,
 * reporting the current endpoint with the list.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class AudioEndpointsUpdater(private val client: WebSocketClient) : suspend (List<AudioEndpoint>, AudioEndpoint?) -> Unit {
    override suspend operator fun invoke(endpoints: List<AudioEndpoint>, current: AudioEndpoint?) = client.enqueue(
        type = "audioEndpoints",
        reporter = EndpointSnapshotReporter(current, endpoints),
    )
}
