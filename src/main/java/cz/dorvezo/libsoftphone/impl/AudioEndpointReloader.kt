/*
 * Turns every route event taken from the receiver's channel into an audio endpoint reload, running
 * as a scope-taking suspend function until that channel closes.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

internal class AudioEndpointReloader(
    private val receiver: AudioRouteReceiver,
    private val endpointManager: AudioEndpointManager
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; invoking simply runs reload.
     */
    override suspend fun invoke(scope: CoroutineScope) = reload()

    /**
     * Reloads audio endpoints when an audio route event is received.
     */
    suspend fun reload() {
        receiver.routeEvents.consumeEach {
            endpointManager.reloadAudioEndpoints()
        }
    }
}
