/*
 * Puts one event on the receive stream's channel under a new id, then suspends until the request's
 * completable is completed and returns that response.
 */
package cz.dorvezo.ali.jni

import kotlinx.coroutines.CompletableDeferred

internal suspend fun <Event, Response> receiveRequest(
    receiveStream: JniImpl.JniReceiveStreamImpl<Event, Response>,
    event: Event,
): Response {
    // getAndIncrement gives every request on this stream its own id.
    val id = receiveStream.nextId.getAndIncrement()
    val completable = CompletableDeferred<Response>()
    val request = JniStreamRequest(id, 0L, event, completable)
    val channelResult = receiveStream.events.trySend(request)
    // trySend fails on a closed channel; without this check, await below would never resume.
    check(!channelResult.isClosed) { "Stream is closed" }
    return completable.await()
}
