package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CompletableDeferred

internal class CompleteOnStateChangeLambda(
    private val deviceManager: AudioEndpointManager,
    private val callFinished: CompletableDeferred<Unit>,
) {
    suspend fun run() {
        // Suspends while collecting; ConnectedStateCollector decides when callFinished completes.
        deviceManager.deviceState.candidateDevices.collect(ConnectedStateCollector(callFinished))
    }
}
