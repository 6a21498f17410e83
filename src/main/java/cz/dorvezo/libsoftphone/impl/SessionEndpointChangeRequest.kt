/*
 * Turns one suspending endpoint change request into a CompletableDeferred, so that a waiter
 * elsewhere can read its outcome.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

/** Sends an endpoint change request to the control scope and completes [result] with its outcome. */
internal class SessionEndpointChangeRequest(
    private val result: CompletableDeferred<CallControlResult?>,
    private val owner: CallSessionController,
    private val endpoint: AudioEndpoint,
) {
    suspend fun invoke() {
        try {
            // complete returns false when result is already done, so a later completion is
            // ignored. An exception other than cancellation propagates and leaves result
            // incomplete.
            result.complete(owner.sendStream.send(CallControlScope.CallControlEvent.RequestEndpointChange(endpoint)))
        } catch (e: CancellationException) {
            // A cancelled send still completes result, with null, so anything awaiting it is not
            // left waiting.
            result.complete(null)
        }
    }
}
