package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class AudioEndpointCollector2(
    private val collector: CallControlScopeImpl,
    private val controlScope: CallControlScope,
) {
    /**
     * Suspends while the flow keeps emitting, passing each value to AvailableEndpointsCollector.
     */
    suspend fun run() {
        this.controlScope.availableAudioEndpoints.collect(
            AvailableEndpointsCollector(
                collector
            )
        )
    }
}
