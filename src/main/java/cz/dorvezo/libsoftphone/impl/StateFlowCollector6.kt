package cz.dorvezo.libsoftphone.impl

internal class StateFlowCollector6(private val holder: CallSessionController) {
    /**
     * Suspends the caller until the flow completes or the coroutine is cancelled.
     */
    suspend fun collectStates() { holder.callStateFlow.collect(CallStateLogger) }
}
