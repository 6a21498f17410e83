package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Function reference to the block handler of [StrategyAwareCallSession]
 */
internal class BlockHandlerReference(val receiver: StrategyAwareCallSession) : (CallControlScope) -> Unit {
    /**
     * Cancels the job launched for the previous scope, starts observing the new scope and then,
     * if the session is still marked active, invokes its block with the strategy flows
     */
    override fun invoke(scope: CallControlScope) {
        receiver.strategyFlows.apply {
            callJob?.cancel()
            // Cancelling before relaunching leaves at most one observer per session, following the
            // newest scope. Undispatched, so the observer reads the last call state before the reset.
            callJob = launch(start = CoroutineStart.UNDISPATCHED) {
                scope.observeCallState(this@apply)
            }

            // Reset last call state for the new scope
            lastCallState = null
        }
        // Clearing active before invoking makes the block run only once, however many scopes
        // arrive later.
        if (receiver.isActive) {
            receiver.isActive = false
            receiver.block.invoke(receiver.strategyFlows)
        }
    }

}
