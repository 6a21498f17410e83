package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * Call session that tracks the strategy's call state and call type through [strategyFlows].
 */
internal data class StrategyAwareCallSession(
    private val _coroutineScope: CoroutineScope,
    private val callAttributes: TelecomStrategy.CallAttributes,
    val block: Call.Session.() -> Unit,
) {
    val strategyFlows: CallControlScopeImpl = CallControlScopeImpl(_coroutineScope.coroutineContext, callAttributes)
    val callStateFlow: StateFlow<TelecomCallState> = strategyFlows.callState
    val readyGate: CompletableDeferred<Unit> = CompletableDeferred()
    var isActive: Boolean = true
    var waitFlowJob: Job? = null

    suspend fun awaitReadyAndCancel() {
        try {
            // The finally block cancels the wait job whether the gate completes, fails or this
            // await is cancelled. Clearing the field stops a later call from cancelling the same
            // job again.
            readyGate.await()
        } finally {
            waitFlowJob?.cancel()
            waitFlowJob = null
        }
    }

    companion object {
        /**
         * Resolves the call attributes; for active or inactive calls the direction is
         * reported as outgoing and the call type is taken from the strategy.
         */
        fun StrategyAwareCallSession.resolveAttributes(): TelecomStrategy.CallAttributes {
            val value = strategyFlows.callState.value
            // Only Active and Inactive rewrite direction and call type. Every other state returns
            // the original attributes unchanged.
            return when (value) {
                TelecomCallState.Active, TelecomCallState.Inactive -> {
                    callAttributes.copy(
                        direction = CallDirection.Outgoing,
                        callType = strategyFlows.callType.value
                    )
                }
                else -> callAttributes
            }
        }
    }
}
