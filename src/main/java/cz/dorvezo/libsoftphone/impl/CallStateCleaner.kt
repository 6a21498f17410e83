/*
 * Keeps a call listed under one state for as long as the invoking coroutine lives, then removes it
 * and republishes only the non-empty states.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.awaitCancellation

internal class CallStateCleaner(
    private val owner: ReportedCallStore,
    private val call: AndroidCallRepository.Call,
) {
    suspend operator fun invoke(state: Call.State) {
        try {
            owner.addCallToState(state, call)
            awaitCancellation()
        } finally {
            // Runs on cancellation too, since awaitCancellation only ends by throwing.
            val callState = owner.callsByState[state]!!
            callState.value = (callState.value - call)
            owner.callStatesMutable.value = owner.callsByState
                .filterValues { callState -> callState.value.isNotEmpty() }
                .mapValues { (_, callState) -> callState.value }
        }
    }
}
