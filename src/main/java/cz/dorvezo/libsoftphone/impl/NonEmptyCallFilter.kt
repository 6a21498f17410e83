package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out non-empty call lists.
 * Passes call lists to downstream only when they're empty.
 */
internal class NonEmptyCallFilter<T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {
        // Only empty lists are forwarded, so downstream hears only that no calls remain.
        if (value.isEmpty()) {
            downstream.emit(value)
        }
    }
}
