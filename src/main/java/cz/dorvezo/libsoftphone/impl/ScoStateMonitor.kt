/*
 * Reads SCO audio state events from the owner's connection store and mirrors each into the owner's
 * state flow as the matching connection state, logging every change at info level.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class ScoStateMonitor(private val owner: ScoConnectionMonitor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Each of the three events maps one-to-one to a connection state, and events are applied
        // in arrival order, so the flow always holds the state of the latest event received.
        for (event in owner.connectionStore.scoStateEvents) when (event) {
            ScoAudioState.ScoAudioStateDisconnected -> {
                with(BscLogHolder.log) { info("SCO audio disconnected") }; owner.stateFlow.value =
                CallConnectionState.Disconnected
            }

            ScoAudioState.ScoAudioStateConnecting -> {
                with(BscLogHolder.log) { info("SCO audio connecting") }; owner.stateFlow.value =
                CallConnectionState.Connecting
            }

            ScoAudioState.ScoAudioStateConnected -> {
                with(BscLogHolder.log) { info("SCO audio connected") }; owner.stateFlow.value =
                CallConnectionState.Connected
            }
        }
    }
}
