package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.awaitCancellation

internal class ElevationHandleHolderLambda(
    private val elevationStateManager: ElevationStateAdapter,
    private val nextTickSwitchTime: String,
) {
    /**
     * run never returns normally, so cancelling its job is the only way to release the handle.
     */
    suspend fun run() {
        // Keeps the elevation handle until the coroutine is cancelled, then closes it.
        elevationStateManager.elevationStateManager.requestElevationHandle(nextTickSwitchTime).use {
            awaitCancellation()
        }
    }
}
