/*
 * Bundles an id and event with the deferred that later receives the response.
 */
package cz.dorvezo.ali.jni

import kotlinx.coroutines.CompletableDeferred

internal data class Request<Event, Response>(
    val id: Long,
    val event: Event,
    val completable: CompletableDeferred<Response>,
)
