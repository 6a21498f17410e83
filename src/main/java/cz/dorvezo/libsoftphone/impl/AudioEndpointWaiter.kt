/*
 * Runs the endpoint tasks built for the given controller, endpoint and timeout inside amb, then
 * publishes the result to a shared deferred that other coroutines await.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.amb
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred

internal class AudioEndpointWaiter(
    private val deferred: CompletableDeferred<Boolean?>,
    private val endpointProvider: CallSessionController,
    private val endpoint: AudioEndpoint?,
    private val timeout: Duration,
) {
    suspend fun run() {
        try {
            val invoke = amb { AudioEndpointTasksBuilder(endpointProvider, endpoint, timeout).build(this) }
            deferred.complete(invoke)
        } catch (e: CancellationException) {
            // Cancellation completes the deferred with null and is not rethrown, so awaiters get
            // null instead of an exception.
            deferred.complete(null)
        }
    }
}
