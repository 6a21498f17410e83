package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.combine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

internal class StateCombiningCollector(
    private val owner: TelecomStrategyManager,
    private val client: WebSocketClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting with no action only keeps the combined flow running; any per-emission work
        // lies in TelecomStrategyStateReporter.
        combine(
            owner.audioRoutingTestRunning,
            owner.startingStrategyController.strategy,
            owner.requestedStrategyKind,
            owner.strategyKindState,
            owner.activeStrategy,
            owner.reportedCalls,
            TelecomStrategyStateReporter(client),
        ).collect()
    }
}
