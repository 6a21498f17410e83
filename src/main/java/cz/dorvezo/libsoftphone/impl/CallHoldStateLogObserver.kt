/*
 * Logs each hold-state change of a call through CallHoldStateLogger.
 */
package cz.dorvezo.libsoftphone.impl

internal class CallHoldStateLogObserver(private val monitor: CallImpl) {

    suspend fun observeHoldState() {
        // Suspends until holdState completes; each hold change goes to CallHoldStateLogger.
        monitor.holdState.collect(CallHoldStateLogger(monitor))
    }
}
