package cz.dorvezo.libsoftphone.impl

import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

internal class WebSocketClient(
    override val coroutineContext: CoroutineContext,
    endpoint: String,
) : WebSocketConnection, AutoCloseable {
    var closed: Boolean = false

    val json: Json = Json(builderAction = JsonConfigLambda)

    // No read timeout: the socket stays open and is kept alive by pings.
    val client: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.MILLISECONDS)
            .pingInterval(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    val request: Request = Request.Builder().url(endpoint).build()

    val webSocket = MutableStateFlow<WebSocket?>(null)

    val incomingMessages: Channel<Any> = Channel(Channel.UNLIMITED)

    /**
     * Same channel as incomingMessages, exposed under the interface name.
     */
    val incoming: Channel<Any> = incomingMessages

    val outgoingMessages: Channel<Any> = Channel(Channel.UNLIMITED)

    init {
        // The connection loop starts at construction, inside this client's own context.
        launch(block = ConnectionLambda(this))
    }

    override fun close() {
        closed = true
        outgoingMessages.close()
        incomingMessages.close()
        val socket = webSocket.value
        if (socket != null) {
            // Cleared before closing so the flow no longer holds a socket being shut down.
            webSocket.value = null
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, null)
        }
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
        // The scope is cancelled last, stopping the connection coroutine.
        cancel()
    }
}
