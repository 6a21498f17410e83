/*
 * Hands each non-null value of the relay's observer flow to an ObserverCollector bound to a
 * WebSocket client.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.filterNotNull

internal class NonNullFlowObserver(
    private val holder: TelecomEventRelay,
    private val sink: WebSocketClient,
) {
    suspend fun observe() = holder.observerFlow
        .filterNotNull()
        .collect(ObserverCollector(sink))
}
