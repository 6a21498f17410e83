package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [TelecomStrategyKind] to a [Boolean] (whether it is Compatibility) emitted to a [downstream] collector.
 */
class CompatibilityStrategyMapper(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<TelecomStrategyKind> {

    override suspend fun emit(kind: TelecomStrategyKind) {
        // Every kind other than Compatibility maps to false, and repeated kinds are emitted again.
        downstream.emit(kind == TelecomStrategyKind.Compatibility)
    }
}
