package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Each value is a suspending block run inside a coroutine scope.
 */
internal class StateFlowCollector2(
    private val manager: CallRepositoryImpl,
    private val listener: WebSocketClient,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every emission of groups is passed to the listener through GroupsListCollector.
        manager.groups.collect(GroupsListCollector(listener))
    }
}
