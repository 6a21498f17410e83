package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.first

/** Suspends until the owner's current audio endpoint is [endpoint], then reports true. */
internal class AwaitAudioEndpointRoute(
    private val owner: CallSessionController,
    private val endpoint: AudioEndpoint?,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        owner.currentAudioEndpoint.first { it == endpoint }
        return true
    }
}
