package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

/**
 * Collects [CallControlScope.callState] into a [MirroredCallStateCollector] bound to the handler.
 */
internal class CallStateObserver(
    private val handler: CallControlScopeImpl,
    private val scope: CallControlScope,
) {
    suspend fun observe() {
        // Suspends for as long as callState keeps emitting; cancel the calling coroutine to stop
        // observing.
        scope.callState.collect(MirroredCallStateCollector(handler))
    }
}
