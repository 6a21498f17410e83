/*
 * Adapts an ElevationStateManager to the suspending ElevationStateManagerKt interface: each
 * request switches to the main dispatcher and runs a helper built from this adapter.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt
import cz.dorvezo.libsoftphone.internal.service.ElevationStateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Impl of [ElevationStateManagerKt] that adapts an [ElevationStateManager],
 * running its calls on the main dispatcher.
 */
internal class ElevationStateAdapter(
    val elevationStateManager: ElevationStateManager,
) : ElevationStateManagerKt {
    override suspend fun awaitElevation() {
        // withContext suspends the caller until the helper returns and then resumes it on its own
        // dispatcher, so callers need not be on the main thread.
        withContext(Dispatchers.Main) {
            ElevatedRunWaiter(this@ElevationStateAdapter)(this)
        }
    }

    override suspend fun requestElevation(requester: String) {
        withContext(Dispatchers.Main) {
            ElevationHandleHolderLambda(this@ElevationStateAdapter, requester).run()
        }
    }
}
