/*
 * Event for an opened web socket. Two events are equal exactly when their sockets are equal, and
 * hashCode uses the socket's hash to match.
 */
package cz.dorvezo.libsoftphone.impl

import okhttp3.WebSocket

internal class WebSocketOpenEvent(val webSocket: WebSocket): WebSocketEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebSocketOpenEvent) return false
        if (webSocket != other.webSocket) return false
        return true
    }

    override fun hashCode(): Int {
        return webSocket.hashCode()
    }

    override fun toString(): String {
        return "Open(webSocket=$webSocket)"
    }

}
