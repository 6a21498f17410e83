/*
 * Forces a call into a terminal state and then cancels its scope.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Ends a call that the engine dropped with everything else: a terminal state, then its scope.
 */
internal class CallShutdown(private val call: CallImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An already terminal state is kept rather than overwritten with Terminated.
        if (!call.callState.value.isTerminal()) {
            call.setCallState(Call.State.Terminated)
        }
        // Cancelled last, so the terminal state is set before the scope goes away.
        call.scope.cancel()
    }
}
