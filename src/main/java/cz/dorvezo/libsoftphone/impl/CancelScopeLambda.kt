/*
 * Suspending lambda that cancels the held CallGroupImpl's scope; the CoroutineScope argument it
 * receives is ignored.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class CancelScopeLambda(
    private val scope: CallGroupImpl,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        coroutineScope: CoroutineScope
    ) {
        scope.scope.cancel()
    }
}
