/*
 * Each Unit signal reads the keyed system property as a Long, with null as the default, and
 * forwards it to the delegate.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.internal.SystemPropertiesUtil
import kotlinx.coroutines.flow.FlowCollector

class LongPropertyFlowCollector(private val delegate: FlowCollector<Long?>, private val propertyKey: String) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        delegate.emit(SystemPropertiesUtil.getLong(propertyKey, null))
    }
}
