/*
 * Collects the client's socket state for as long as the caller's coroutine runs. One
 * SocketCollector handles every emission and keeps the scope and a job reference from one emission
 * to the next.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class SocketSendLoopWatcher(
    private val client: WebSocketClient
) {
    suspend fun watch(scope: CoroutineScope) {

        // Starts out null; SocketCollector keeps the running send loop here between emissions.
        val sendJobRef = Ref.ObjectRef<Job?>()
        client.webSocketState.collect(SocketCollector(sendJobRef, scope, client))
    }
}
