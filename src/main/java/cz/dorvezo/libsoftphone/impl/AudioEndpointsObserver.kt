/*
 * When invoked, collects the owner repository's available audio endpoints into a ListForwarder,
 * suspending for as long as that flow emits.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class AudioEndpointsObserver(
    private val owner: AudioEndpointController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.audioEndpointRepository.availableAudioEndpoints
        .collect(ListForwarder(owner))
}
