package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.amb
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

class AudioEndpointWaiter(
    private val deferred: CompletableDeferred<Any?>,
    private val endpointProvider: CallSessionController,
    private val endpoint: AudioEndpoint?,
    private val timeoutMillis: Long,
) {
    suspend fun run() {
        try {
            val invoke = amb<Any>(AudioEndpointTasksBuilder(endpointProvider, endpoint, timeoutMillis))
            deferred.complete(invoke)
        } catch (e: CancellationException) {
            deferred.complete(null)
        }
    }
}
