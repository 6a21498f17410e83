/*
 * Feeds queued requests to native code one at a time through sendEvent, keyed by id in
 * pendingResponses. The loop ends when the events channel closes or on cancellation. Only
 * cancellation releases the native stream here.
 */
package cz.dorvezo.ali.jni

import java.util.concurrent.CancellationException

internal suspend fun <Event, Response> sendLoop(sendStream: JniImpl.JniSendStreamImpl<Event, Response>) {
    try {
        // Suspends between requests. sendEvent is called on this coroutine, so requests reach
        // native code in queue order.
        for (request in sendStream.events) {
            // Registered before sendEvent, so the entry exists when a response for this id
            // arrives.
            sendStream.pendingResponses[request.id] = request
            try {
                JniImpl.JniSendStreamImpl.sendEvent(sendStream, sendStream.nativePtr, request.id, request.event)
            } catch (error: Throwable) {
                // A failed send fails the caller's await with the same error instead of leaving it
                // hanging.
                sendStream.pendingResponses.remove(request.id)?.let {
                    it.completable.completeExceptionally(error)
                }
            }
        }
    } catch (error: CancellationException) {
        // on cancellation, release the native stream
        val ptr = sendStream.nativePtr
        // Zero marks a released stream; resetting it keeps closeStream from running twice.
        if (ptr != 0L) {
            JniImpl.JniSendStreamImpl.closeStream(sendStream, ptr)
            sendStream.nativePtr = 0
        }
    }
}
