package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the requests the relay is running on the observer, by id, to the telemetry client.
 */
internal class ActiveRequestsUpdater(
    private val relay: TelecomEventRelay,
    private val client: WebSocketClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ObserverFlowCollector(relay, client).run()
    }
}
