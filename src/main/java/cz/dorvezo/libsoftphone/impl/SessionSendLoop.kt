package cz.dorvezo.libsoftphone.impl

import okhttp3.WebSocket

/**
 * Asynchronously send whatever is enqueued to the outgoingChannel to the output socket
 */
private class SessionSendLoop(
    private val session: WebSocketClient,
    private val socket: WebSocket,
) {
    suspend operator fun invoke() = with(session) {
        // Messages go out in enqueue order; the loop ends only when outgoingChannel is closed.
        for (clientMessage in outgoingChannel) {
            socket.send(json.encodeToString(ClientMessage.serializer(), clientMessage))
        }
    }
}

internal suspend fun sessionSendLoop(session: WebSocketClient, socket: WebSocket) = SessionSendLoop(session, socket)()
