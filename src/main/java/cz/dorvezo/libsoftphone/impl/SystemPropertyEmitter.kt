/*
 * For each Unit tick received, reads the named system property with a null default and emits that
 * value downstream, so every tick gives a fresh read.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.internal.SystemPropertiesUtil
import kotlinx.coroutines.flow.FlowCollector

class SystemPropertyEmitter(
    private val downstream: FlowCollector<String?>,
    private val propertyName: String,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        downstream.emit(SystemPropertiesUtil.getString(propertyName, null))
    }
}
