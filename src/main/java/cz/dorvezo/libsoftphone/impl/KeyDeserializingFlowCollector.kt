package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.config.deserialize
import kotlinx.coroutines.flow.FlowCollector

/**
 * Deserializes string payloads using [key]; null values are passed on as null.
 */
internal class KeyDeserializingFlowCollector(private val downstream: FlowCollector<Any?>, private val key: Key<*>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-null value that is not a String throws ClassCastException.
        downstream.emit((value as String?)?.let { deserialize(key, it) })
    }
}
