/*
 * Combines the strategy's call-state monitor with one emulated scope's call state, and hands each
 * pair of latest values to a GsmCallStateHandler built for that scope.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class GsmCallStateWatcher(
    private val owner: EmulatedTelecomStrategy,
    private val sourceState: EmulatedCallControlScope,
) : suspend (CoroutineScope) -> Unit {
    /**
     * One handler is built per invoke, so anything it keeps lasts only for this collection.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Emits on any change once both flows have a value; collecting only keeps
        // GsmCallStateHandler running.
        combine(
            owner.callStateMonitor.stateFlow,
            sourceState.callStateFlow,
            GsmCallStateHandler(sourceState)::handle,
        ).collect()
    }
}
