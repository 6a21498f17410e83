/*
 * Runs a block in a child coroutine until the combined call state and type pass a filter for the
 * given call type, then cancels it.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class CallAudioRouteJob(
    private val controller: CallSessionController,
    private val block: suspend () -> Unit,
    private val callType: CallType
) {
    suspend fun run(scope: CoroutineScope) {
        // Launched so that the wait below runs alongside the block.
        val getJob = scope.launch { BlockRunnerCoroutine(this@CallAudioRouteJob.block)() }

        combine(
            controller.callStateFlow,
            controller.callTypeFlow,
            CallStateTypePairLambda()
        ).distinctUntilChanged().first { CallTypeChangeFilter(this.callType)(it) }

        // Returns only after the block has stopped.
        getJob.cancelAndJoin()
    }
}
