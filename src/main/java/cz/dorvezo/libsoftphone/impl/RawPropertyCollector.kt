package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.config.Key

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that extracts the raw value named by a [Key] from a property map.
 */
class RawPropertyCollector(
    private val downstream: FlowCollector<String?>,
    private val key: Key<*>,
) : FlowCollector<Map<String, String>> {
    override suspend fun emit(properties: Map<String, String>) {
        // A missing key emits null; each map received yields exactly one downstream emission.
        downstream.emit(properties[key.name])
    }
}
