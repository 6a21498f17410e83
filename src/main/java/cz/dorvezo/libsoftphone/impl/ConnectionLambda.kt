/*
 * Runs the WebSocket client's connection loop by delegating to SocketSendLoopWatcher with the
 * given scope.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * The client's connection loop: sends its outgoing messages to whichever socket is live.
 */
internal class ConnectionLambda(private val client: WebSocketClient) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SocketSendLoopWatcher(client).watch(scope)
    }
}
