/*
 * Keeps one send loop for the current socket. The job reference is shared, so each new value can
 * stop the loop started for the previous one.
 */
package cz.dorvezo.libsoftphone.impl

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import okhttp3.WebSocket

class SocketCollector(
    private val sendJobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val client: WebSocketClient,
) : FlowCollector<WebSocket?> {

    override suspend fun emit(webSocket: WebSocket?) {
        val existingJob = sendJobRef.element
        // The old loop is cancelled on every emission, including a repeat of the same socket.
        existingJob?.cancel()

        // A null socket only stops sending and starts nothing new, leaving the stale job in the
        // reference.
        if (webSocket == null) return

        val newJob = scope.launch {
            sessionSendLoop(client, webSocket)
        }
        sendJobRef.element = newJob
    }
}
