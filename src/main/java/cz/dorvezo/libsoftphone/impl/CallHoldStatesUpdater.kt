/*
 * Logs each hold state of a call, tagged with its call object id.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Logs every hold state change of a call, for as long as the call's scope lives.
 */
internal class CallHoldStatesUpdater(private val call: CallImpl) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until holdState completes or the caller is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        call.holdState.collect { CallsLog.log.info("Call ${call.callObjectId} hold state changed to $it") }
    }
}
