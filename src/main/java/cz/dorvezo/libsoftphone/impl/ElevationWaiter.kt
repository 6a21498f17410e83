/*
 * Suspending function that waits for the vibration controller's elevation state and then runs the
 * vibration; the scope argument is not used.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class ElevationWaiter(
    private val starter: VibrationControllerImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        starter._elevationStateManager.awaitElevation()
        starter.runVibration()
    }
}
