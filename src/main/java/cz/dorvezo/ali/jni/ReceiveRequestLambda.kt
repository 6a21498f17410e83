package cz.dorvezo.ali.jni

import kotlinx.coroutines.CompletableDeferred

internal suspend fun receiveRequest(receiveStream: JniImpl.JniReceiveStreamImpl, event: Any?): Any? {
    val id = receiveStream.nextId.getAndIncrement()
    val completable = CompletableDeferred<Any?>()
    val request = JniStreamRequest(id, 0L, event, completable)
    val channelResult = receiveStream.events.trySend(request)
    // trySend fails on a closed channel; without this check, await below would never resume.
    check(!channelResult.isClosed) { "Stream is closed" }
    return completable.await()
}
