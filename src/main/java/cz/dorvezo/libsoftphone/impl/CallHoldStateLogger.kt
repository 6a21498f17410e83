/*
 * Collector that writes one log line, with the call object id, per hold state received.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.flow.FlowCollector

internal class CallHoldStateLogger(private val owner: CallImpl) :
    FlowCollector<Call.HoldStates> {
    /**
     * Delegates to onHoldStateChanged, which does not suspend.
     */
    override suspend fun emit(value: Call.HoldStates) {
        onHoldStateChanged(value)
    }

    private fun onHoldStateChanged(value: Call.HoldStates) {
        // Only logs the change; the hold state is not acted on here.
        CallsLog.log.info("Call ${owner.callObjectId} hold state changed to $value")
    }
}
