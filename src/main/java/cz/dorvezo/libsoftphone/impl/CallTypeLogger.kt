/*
 * Acts as a flow collector that logs each received call type at debug level and does nothing else.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

import kotlinx.coroutines.flow.FlowCollector

internal object CallTypeLogger : FlowCollector<CallType> {
    override suspend fun emit(value: CallType) {
        TelecomSccsLogHolder.log.debug("Call type changed: %s", value)
    }
}
