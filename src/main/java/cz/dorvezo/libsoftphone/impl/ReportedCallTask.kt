/*
 * Runs one reported call. It wraps the attributes and callback in a session, starts adding the
 * call through the chosen strategy in a child coroutine, and keeps the session in the manager's
 * reported-call list until awaitReadyAndCancel returns. Afterwards it removes the call and clears
 * any requested strategy override once no calls remain.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportedCallTask(
    private val attributes: TelecomStrategy.CallAttributes,
    private val callback: Call.Session.() -> Unit,
    private val strategy: StrategyWithScope,
    private val manager: TelecomStrategyManager,
) {
    suspend fun CoroutineScope.execute() {
        val reportedCall = StrategyAwareCallSession(this, attributes, callback)

        StsoLogHolder.log.info("Adding new call with strategy ${strategy.kind}")

        reportedCall.waitFlowJob?.cancel()
        reportedCall.waitFlowJob = launch {
            AddCallSuspendLambda(strategy, reportedCall).invoke()
        }

        manager.reportedCalls.value += reportedCall

        // Removal runs even when waiting fails or is cancelled.
        try {
            reportedCall.awaitReadyAndCancel()
        } finally {
            StsoLogHolder.log.debug("Call ended, removing from reported calls")
            manager.reportedCalls.value -= reportedCall

            //possible reset strategy override
            if (manager.reportedCalls.value.isEmpty() && manager.requestedStrategyKind.value != null) {
                StsoLogHolder.log.info("No more active calls, unsetting override strategy for new calls")
                manager.requestedStrategyKind.value = null
            }
        }
    }
}
