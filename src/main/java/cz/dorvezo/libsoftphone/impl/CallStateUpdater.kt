/*
 * Logs each call state change. One object is both the collector and the function that starts
 * collecting, so invoking it collects callStateChanges into itself.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs every state change of a call.
 */
internal class CallStateUpdater(private val call: CallImpl) : FlowCollector<Call.State>, suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until callStateChanges completes or the caller is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        call.callStateChanges.collect(this)
    }

    override suspend fun emit(value: Call.State) {
        // Includes the call object id so lines from concurrent calls can be told apart.
        CallsLog.log.info("Call ${call.callObjectId} state changed to $value")
    }
}
