/*
 * A block run in a coroutine scope that passes every emission of the repository's groups to the
 * WebSocket client through GroupsListCollector.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Each value is a suspending block run inside a coroutine scope.
 */
internal class GroupsListReporter(
    private val manager: CallRepositoryImpl,
    private val client: WebSocketClient,
): suspend (CoroutineScope) -> Unit {
    /**
     * Returns only when the groups flow completes or the coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Every emission of groups is passed to the client through GroupsListCollector.
        manager.groups.collect(GroupsListCollector(client))
    }
}
