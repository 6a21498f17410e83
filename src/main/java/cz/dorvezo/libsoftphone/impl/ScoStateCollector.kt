/*
 * A collector that ignores each emitted connection value and reloads the manager's audio endpoints
 * on every emission.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

/** Republishes the endpoints on each SCO connection change, so Bluetooth becomes current once SCO is on. */
internal class ScoStateCollector(
    private val manager: AudioEndpointManager,
) : FlowCollector<CallConnectionState> {
    override suspend fun emit(value: CallConnectionState) {
        manager.reloadAudioEndpoints()
    }
}
