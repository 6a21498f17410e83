/*
 * Keeps the telecom call controller's endpoint list fed from the call control scope. One
 * ListUpdateCollector serves every list, and the work ends only when the flow ends or the caller's
 * coroutine is cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController

/**
 * Collects the available audio endpoints of the call control scope.
 */
internal class TelecomEndpointsRefresher(
    private val scope: CallControlScope,
    private val collector: TelecomCallController,
) {
    suspend operator fun invoke() {
        // Suspends as long as the flow is collected; each emitted list goes to
        // ListUpdateCollector.
        scope.availableAudioEndpoints.collect(ListUpdateCollector(collector))
    }
}
