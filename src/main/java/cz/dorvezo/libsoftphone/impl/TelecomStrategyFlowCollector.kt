package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [StrategyWithScope] to its [TelecomStrategyKind]. When the value is null
 * or carries no kind, the manager state is used instead.
 */
internal class TelecomStrategyFlowCollector(private val downstream: FlowCollector<TelecomStrategyKind>, private val source: TelecomStrategyManager) : FlowCollector<Any?> {
    /**
     * A non-null value that is not a StrategyWithScope throws ClassCastException. The
     * fallback reads the manager state at emit time.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit((value as StrategyWithScope?)?.kind ?: source.strategyKindState.value)
    }
}
