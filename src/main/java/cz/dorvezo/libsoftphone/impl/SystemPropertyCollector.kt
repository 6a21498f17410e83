/*
 * Turns each Unit tick from upstream into a fresh integer read of the named system property,
 * emitted downstream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.internal.SystemPropertiesUtil
import kotlinx.coroutines.flow.FlowCollector

private class SystemPropertyCollector(private val collector: FlowCollector<Int?>, private val propertyName: String): FlowCollector<Unit> {
    /**
     * The property is read anew on every tick.
     */
    override suspend fun emit(value: Unit) = collector.emit(SystemPropertiesUtil.getInt(propertyName, null))
}
