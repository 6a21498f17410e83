package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only logs each call state change at debug level. Null states are logged too.
 */
object CallStateLogger : FlowCollector<TelecomCallState?> {
    override suspend fun emit(value: TelecomCallState?) {
        val tag = CallSessionController.TAG
        TelecomSccsLogHolder.log.debug("Telecom call state changed: %s", value)
    }
}

/**
 * Logs every state change of a call.
 */
internal class CallStateUpdater(private val call: CallImpl) : FlowCollector<Call.State>, suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        call.callStateChanges.collect(this)
    }

    override suspend fun emit(value: Call.State) {
        // Includes the call object id so lines from concurrent calls can be told apart.
        CallsLog.log.info("Call ${call.callObjectId} state changed to $value")
    }
}
