/*
 * Converts OkHttp WebSocket callbacks into events on the client's send channel, using trySend so
 * the callback thread never suspends.
 */
package cz.dorvezo.libsoftphone.impl

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Passes the socket's open, failure and close to the client's message loop.
 */
internal class SocketListener(private val client: WebSocketClient) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        client.sendChannel.trySend(WebSocketOpenEvent(webSocket))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Only the throwable is forwarded; response may be null and is dropped.
        client.sendChannel.trySend(FailureResult(t))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        // The code and reason are dropped, so every close becomes the one shared event.
        client.sendChannel.trySend(WebSocketClosedEvent.INSTANCE)
    }
}
