package cz.dorvezo.libsoftphone.impl

internal class ObserverFlowCollector(
    private val owner: TelecomEventRelay,
    private val client: WebSocketClient,
) {
    /**
     * Returns only when activeRequests completes; every value goes to
     * PermissionsObserverCollector.
     */
    suspend fun run() {
        owner.activeRequests.collect(PermissionsObserverCollector(client))
    }
}
