/*
 * Suspends the caller until the elevation state manager runs the supplied runnable, which holds
 * the continuation.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ElevatedRunWaiter(
    private val owner: ElevationStateAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val runnable = ResumeUnitRunnable(continuation)
            val disposable = owner.elevationStateManager.runWhenElevated(runnable)
            // If the coroutine is cancelled first, the disposable returned by runWhenElevated is
            // handed to DisposeOnError.
            continuation.invokeOnCancellation(
                DisposeOnError(
                    disposable
                )
            )
        }
    }
}
