package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class CallStateWatcher(
    private val viewModel: WebSocketClient
) {
    suspend fun watch(scope: CoroutineScope) {

        // Starts out null; SocketCollector keeps the last seen state here between emissions.
        val cachedState = Ref.ObjectRef<Job?>()
        viewModel.webSocketState.collect(SocketCollector(cachedState, scope, viewModel))
    }
}
