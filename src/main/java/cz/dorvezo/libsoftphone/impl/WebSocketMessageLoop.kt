/*
 * Handles a WebSocket client's events from its channel. On open, it sends a register message and
 * publishes the socket. On failure or close, it clears the published state, waits, and opens a new
 * socket with a fresh SocketListener.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.delay

internal class WebSocketMessageLoop(
    private val socketOwner: WebSocketClient,
    private val stateHolder: TelemetryInfoProvider
) {
    suspend fun run() {
        for (event in socketOwner.events) {
            when (event) {
                is WebSocketOpenEvent -> {
                    val ws = event.webSocket

                    val message = stateHolder.buildRegisterInfo()
                    try {
                        ws.send(socketOwner.json.encodeToString(ClientMessage.serializer(), message))
                        // The socket is published only if the register message was sent without
                        // throwing.
                        socketOwner.webSocketState.value = ws
                    } catch (failure: Exception) {
                        socketOwner.sendChannel.trySend(FailureResult(failure))
                    }
                    // This runs even when sending failed.
                    stateHolder.installInfo.value = socketOwner
                }
                is FailureResult, is WebSocketClosedEvent -> {
                    // When the owner is marked closed, this branch does nothing and no reconnect
                    // follows.
                    if (!socketOwner.closed) {
                        stateHolder.installInfo.value = null
                        socketOwner.webSocketState.value?.also {
                            socketOwner.webSocketState.value = null
                            // The state is cleared before closing; 1000 is the WebSocket
                            // normal-closure code.
                            it.close(1000, null)
                        }
                        delay(5_000)
                        // Reconnect after the pause
                        socketOwner.httpClient.newWebSocket(
                            socketOwner.request,
                            SocketListener(socketOwner)
                        )
                    }
                }
            }
        }
    }
}
