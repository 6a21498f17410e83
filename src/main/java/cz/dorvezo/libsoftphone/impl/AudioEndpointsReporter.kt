/*
 * Pairs the owner's latest available and current audio endpoints and passes each pair to an
 * updater bound to the WebSocket client.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class AudioEndpointsReporter(
    private val owner: AudioEndpointRepositoryImpl,
    private val client: WebSocketClient
) {
    suspend fun collect() {
        combine(
            owner.availableAudioEndpoints,
            owner.currentAudioEndpoint,
            AudioEndpointsUpdater(client)
        ).collect()
    }
}
