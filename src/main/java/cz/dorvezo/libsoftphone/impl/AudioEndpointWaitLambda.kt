package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Suspends until the endpoint service reports [endpoint] as current (null: the default route). */
internal class AudioEndpointWaitLambda(
    private val owner: EmulatedCallAudioManager,
    private val endpoint: AudioEndpoint?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.endpoints.switchAudioEndpoint(endpoint)
        owner.endpoints.currentAudioEndpoint.first { it == endpoint }
    }
}
