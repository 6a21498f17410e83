/*
 * Logs each value of the controller's call state flow through CallStateLogger.
 */
package cz.dorvezo.libsoftphone.impl

internal class CallStateLogJob(private val holder: CallSessionController) {
    /**
     * Suspends the caller until the flow completes or the coroutine is cancelled.
     */
    suspend fun collectStates() { holder.callStateFlow.collect(CallStateLogger) }
}
