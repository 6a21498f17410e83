/*
 * Passes every value of the control scope's available audio endpoints to an
 * AvailableEndpointsCollector bound to the handler.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class AvailableEndpointsObserver(
    private val handler: CallControlScopeImpl,
    private val controlScope: CallControlScope,
) {
    suspend fun run() {
        // collect suspends while the flow is active, so run returns only when that flow completes
        // or the coroutine is cancelled.
        this.controlScope.availableAudioEndpoints.collect(
            AvailableEndpointsCollector(
                handler
            )
        )
    }
}
