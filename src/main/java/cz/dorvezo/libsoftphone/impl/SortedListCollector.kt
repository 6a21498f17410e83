/*
 * Forwards each emitted set downstream as a list in ascending natural order.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts Flow<Set<T>> to FlowCollector<List<T>> by toList + sorted.
 */
internal class SortedListCollector<T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<Set<T>> where T : Comparable<T> {
    override suspend fun emit(value: Set<T>) {
        // An empty set still emits an empty list.
        downstream.emit(value.toList().sorted())
    }
}
