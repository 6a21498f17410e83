package cz.dorvezo.ali.jni

import kotlinx.coroutines.CompletableDeferred

/**
 * The id links a sent event to the completable its caller awaits.
 */
internal data class Request(
    val id: Long,
    val event: Any?,
    val completable: CompletableDeferred<Any?>,
)
