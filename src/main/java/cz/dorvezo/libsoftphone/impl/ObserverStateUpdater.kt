/*
 * A block run in a coroutine scope. It builds a NonNullFlowObserver over the relay and the
 * WebSocket client and suspends for as long as observe runs.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes that an observer is registered with the relay to the telemetry client.
 */
internal class ObserverStateUpdater(
    private val relay: TelecomEventRelay,
    private val client: WebSocketClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NonNullFlowObserver(relay, client).observe()
    }
}
