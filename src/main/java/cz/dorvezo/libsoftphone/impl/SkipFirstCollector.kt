package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

internal class SkipFirstCollector(private val source: CallSessionController) : suspend () -> Nothing? {
    // Suspends until the flow emits a value after its current one.
    override suspend fun invoke(): Nothing? {
        // Without drop(1), first() would return at once on the value already held.
        source.selectedEndpointFlow.drop(1).first()
        // Callers get null; only the resumption matters.
        return null
    }
}
