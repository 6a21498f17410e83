/*
 * Hands each list from the repository's calls flow to a CallsListCollector built around the
 * WebSocket client.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class CallsListReporter(
    private val owner: CallRepositoryImpl,
    private val client: WebSocketClient
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as the calls flow is collected.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while the calls list is collected, handing each emitted list onward.
        owner.calls.collect(CallsListCollector(client))
    }
}
