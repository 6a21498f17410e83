/*
 * Manages the single WebSocket client held in the owner's installInfo: Enable closes any existing
 * client, then builds one for the event's endpoint, launches its message loop and opens the
 * socket; BlankTextMarker only closes the client; other events do nothing.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WebSocketConnectLambda(
    private val owner: TelemetryInfoProvider,
) : suspend (ObserverEvents) -> Unit {

    // Replaces the current client with a new one for the given endpoint, or only closes it.
    override suspend fun invoke(state: ObserverEvents) {
        val newState = state
        if (newState is Enable) {
            val client =
                owner.installInfo.value
            // Cleared before closing, so the slot never points at a client that is being closed.
            owner.installInfo.value = null
            client?.close()
            val socket =
                WebSocketClient(SupervisorJob() + Dispatchers.IO, newState.endpoint)
            socket.launch { WebSocketMessageLoop(socket, owner).run() }
            socket.httpClient.newWebSocket(socket.request, SocketListener(socket))
        } else if (newState is BlankTextMarker) {
            val webSocketClient = owner.installInfo.value
            owner.installInfo.value = null
            webSocketClient?.close()
        }
    }
}
