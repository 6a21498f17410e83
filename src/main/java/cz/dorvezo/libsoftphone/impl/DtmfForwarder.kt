/*
 * Collects the call-control scope's DTMF events with a DtmfEventCollector that writes into the
 * given stream, suspending until that flow completes or the coroutine is cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import androidx.core.telecom.dtmfEvents
import cz.dorvezo.ali.MutableStream
import kotlinx.coroutines.CoroutineScope

internal class DtmfForwarder(
    private val scope: CallControlScope,
    private val stream: MutableStream<CallControlInput>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.dtmfEvents.collect(DtmfEventCollector(stream))
    }
}
