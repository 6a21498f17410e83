/*
 * Collects the call scope's current audio endpoint flow and hands each endpoint to an
 * AudioEndpointStateCollector for the owner.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class AudioEndpointCollector(private val owner: CallControlScopeImpl, private val callScope: CallControlScope) {
    suspend fun collect() {
        val currentEndpoint = callScope.currentAudioEndpoint
        currentEndpoint.collect(AudioEndpointStateCollector(owner))
    }
}
