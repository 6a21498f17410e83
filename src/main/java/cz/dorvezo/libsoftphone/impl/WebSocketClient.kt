/*
 * Owns one OkHttp WebSocket inside its own coroutine scope and launches ConnectionLambda as soon
 * as it is built. Incoming socket events share one unbounded channel that several properties
 * alias. Outgoing snapshots go through a second unbounded channel filled by publish. close shuts
 * the channels, the socket, the HTTP resources and then the scope.
 */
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

class WebSocketClient(
    override val coroutineContext: CoroutineContext,
    endpoint: String,
) : WebSocketConnection, AutoCloseable {
    /**
     * Only close sets this, and nothing shown clears it.
     */
    var closed: Boolean = false

    val json: Json = Json(builderAction = JsonConfigLambda)

    // No read timeout: the socket stays open and is kept alive by pings.
    val httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.MILLISECONDS)
            .pingInterval(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    val request: Request = Request.Builder().url(endpoint).build()

    val webSocketState = MutableStateFlow<WebSocket?>(null)

    val incomingMessages: Channel<WebSocketEvent> = Channel(Channel.UNLIMITED)

    /**
     * incoming, events and sendChannel are all the same object as incomingMessages, so closing it
     * closes all of them.
     */
    val incoming: Channel<WebSocketEvent> = incomingMessages

    // Socket events: the message loop reads them, the socket listener sends them.
    val events: Channel<WebSocketEvent> = incomingMessages
    val sendChannel: Channel<WebSocketEvent> = incomingMessages

    val outgoingMessages: Channel<ClientMessage> = Channel(Channel.UNLIMITED)
    /**
     * Same object as outgoingMessages.
     */
    val outgoingChannel: Channel<ClientMessage> = outgoingMessages

    init {
        launch(block = ConnectionLambda(this))
    }

    /**
     * Queues a snapshot of [topic], as [reporter] writes it, for sending.
     */
    suspend fun publish(topic: String, reporter: StateSnapshotBuilder.() -> Unit) {
        val builder = StateSnapshotBuilder()
        builder.reporter()
        // On an open unlimited channel this succeeds. After close it fails and the snapshot is
        // quietly lost.
        outgoingChannel.trySend(StateSnapshot(topic, builder.values))
    }

    /**
     * Both aliases pass their arguments unchanged to publish.
     */
    suspend fun enqueue(type: String, reporter: StateSnapshotBuilder.() -> Unit) = publish(type, reporter)

    suspend fun enqueueIsSet(topic: String, reporter: StateSnapshotBuilder.() -> Unit) = publish(topic, reporter)

    override fun close() {
        closed = true
        // The channels are closed first, so snapshots published from here on are dropped.
        outgoingMessages.close()
        incomingMessages.close()
        val socket = webSocketState.value
        if (socket != null) {
            // The state is cleared before the close call so readers stop seeing the socket. 1000
            // is the WebSocket normal-closure code.
            webSocketState.value = null
            socket.close(1000, null)
        }
        // Stops OkHttp's dispatcher threads and drops pooled connections.
        httpClient.dispatcher.executorService.shutdown()
        httpClient.connectionPool.evictAll()
        // Cancels this scope, which also cancels the coroutine launched in init.
        cancel()
    }
}
