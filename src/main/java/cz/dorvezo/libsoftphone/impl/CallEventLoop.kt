package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main event loop over the owner's callChannel:
 * 1. Reads from callChannel
 * 2. AddCallRequest -> launch CallAddJob and await
 * 3. CloseCall -> disconnectCall
 * 4. Sleep 1s, repeat
 */
internal class CallEventLoop(
    private val owner: AndroidTelecomStrategy,
) {
    suspend fun run() {
        // The loop ends only when callChannel is closed.
        for (event in owner.callChannel) {
            if (event is AddCallRequest) {
                val deferred = CompletableDeferred<Unit>()
                owner.scope.launch {
                    CallAddJob(owner, event, deferred).run()
                }
                // Add requests are handled one at a time: the loop waits until the call is set up
                // in Telecom (AddCallHandler) or CallAddJob ends, either completing the deferred.
                deferred.await()
            } else if (event is CloseCall) {
                owner.disconnectCall(event, false)
            }
            // Runs after every event, including unmatched ones, so at most one event is handled
            // per second.
            delay(1_000)
        }
    }
}
