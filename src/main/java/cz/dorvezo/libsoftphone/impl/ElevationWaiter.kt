package cz.dorvezo.libsoftphone.impl

internal class ElevationWaiter(
    private val starter: VibrationControllerImpl,
) {
    /**
     * runVibration is reached only after awaitElevation returns; cancellation while waiting means
     * vibration never starts.
     */
    suspend fun await() {
        starter.elevationStateManager.awaitElevation()
        starter.runVibration()
    }
}
