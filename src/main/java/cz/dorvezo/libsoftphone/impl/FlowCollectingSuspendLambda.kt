/*
 * Collects the strategy's available audio endpoint flow, passing each emitted list to an
 * AudioRouteCollector that shares a holder for the previous list.
 */
package cz.dorvezo.libsoftphone.impl

import kotlin.jvm.internal.Ref

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class FlowCollectingSuspendLambda(private val callStateHolder: EmulatedTelecomStrategy) {
    suspend fun collectRoutes() {
        // Last seen endpoint list, shared with the collector
        val previous = Ref.ObjectRef<List<AudioEndpoint>>()
        // The holder starts as an empty list rather than unset.
        previous.element = emptyList()
        callStateHolder.endpointManager.availableAudioEndpoints.collect(AudioRouteCollector(callStateHolder, previous))
    }
}
