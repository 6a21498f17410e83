/*
 * Collects the device manager's state flow into a ConnectedStateCollector that holds callFinished,
 * and ignores the scope argument.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class CompleteOnStateChangeLambda(
    private val deviceManager: AudioEndpointManager,
    private val callFinished: CompletableDeferred<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deviceManager.deviceManager.state.collect(ConnectedStateCollector(callFinished))
    }
}
