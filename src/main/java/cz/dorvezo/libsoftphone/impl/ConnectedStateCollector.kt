/*
 * Flow collector that completes the given deferred with true when a Connected state is emitted;
 * every other state is ignored.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

/**
 * Completes the signal once the call state becomes connected.
 */
internal class ConnectedStateCollector(
    private val connectedSignal: CompletableDeferred<Boolean>,
) : FlowCollector<CallConnectionState> {

    override suspend fun emit(value: CallConnectionState) {
        if (value == CallConnectionState.Connected) {
            // Later Connected values leave an already completed deferred unchanged.
            connectedSignal.complete(true)
        }
    }
}
