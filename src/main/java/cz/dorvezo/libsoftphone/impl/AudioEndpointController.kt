/*
 * Does its work at construction: it launches AudioEndpointsObserver with this controller and a
 * collection of the repository's current audio endpoint into EndpointForwarder, both in the given
 * scope, which therefore owns their lifetime.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AudioEndpointController(
    coroutineScope: CoroutineScope,
    val audioEndpointRepository: AudioEndpointRepository,
    @JvmField val observerController: TelecomEventRelay,
) {

    init {
        coroutineScope.launch(block = AudioEndpointsObserver(this))
        coroutineScope.launch {
            audioEndpointRepository.currentAudioEndpoint.collect(EndpointForwarder(this@AudioEndpointController))
        }

    }

}
