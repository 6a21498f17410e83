/*
 * Combines the current audio endpoint flow with the emulated calls flow and hands each pair of
 * latest values to an AudioRouteUpdater, collecting the result for as long as the flows emit.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class CombinedStateCollector(
    private val owner: EmulatedTelecomStrategy,
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The two Ref holders give the updater mutable memory across emissions: the previous call
        // list starts empty and the endpoint starts null, so the first emission sees no prior
        // state.
        val currentEndpoint = Ref.ObjectRef<AudioEndpoint?>()
        val previousCalls = Ref.ObjectRef<List<EmulatedCallControlScope>>()
        previousCalls.element = emptyList<EmulatedCallControlScope>()
        combine(
            owner.endpointManager.currentAudioEndpoint,
            owner.emulatedCalls,
            AudioRouteUpdater(
                owner,
                previousCalls,
                currentEndpoint
            )
        ).collect()
    }
}
