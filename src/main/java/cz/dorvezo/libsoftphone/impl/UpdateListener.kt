package cz.dorvezo.libsoftphone.impl

/**
 * A part of the SDK that reports its state over the telemetry WebSocket.
 */
interface UpdateListener {
    /**
     * Called with each client that connects; the listener launches its reporting in the client's
     * scope, so it stops when the client closes.
     */
    fun WebSocketClient.onUpdate()
}
