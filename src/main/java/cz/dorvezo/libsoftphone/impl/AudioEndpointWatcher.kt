package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Logs every change of the owner's current audio endpoint.
 */
internal class AudioEndpointWatcher(private val owner: AudioEndpointRepositoryImpl) : suspend (CoroutineScope) -> Nothing {
    override suspend fun invoke(coroutineScope: CoroutineScope): Nothing {
        // Nothing return: collection never completes, so it runs until cancelled.
        owner.currentEndpointMutable.collect(AudioEndpointLogger)
    }
}
