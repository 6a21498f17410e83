/*
 * Logs each telecom call state it collects at debug level, including null values. It is a single
 * shared object, so any flow can collect into it.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

object CallStateLogger : FlowCollector<TelecomCallState?> {
    override suspend fun emit(value: TelecomCallState?) {
        TelecomSccsLogHolder.log.debug("Telecom call state changed: %s", value)
    }
}
