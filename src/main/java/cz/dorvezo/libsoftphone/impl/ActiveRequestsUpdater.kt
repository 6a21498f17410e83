package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Publishes the requests the relay is running on the observer, by id, to the telemetry client.
 */
internal class ActiveRequestsUpdater(
    private val relay: TelecomEventRelay,
    private val client: WebSocketClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        client.publishEach(relay.activeRequests, "observer/activeRequests") { requests ->
            requests.forEach { (id, name) -> put(id.toString(), name) }
        }
    }
}

/** Publishes each value of [flow] under [topic], as [report] writes it. */
internal suspend fun <T> WebSocketClient.publishEach(flow: Flow<T>, topic: String, report: StateSnapshotBuilder.(T) -> Unit) =
    flow.collect { value -> publish(topic) { report(value) } }
