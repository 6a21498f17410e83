/*
 * Hands each strategy kind emitted by the manager's state flow to the manager's handler.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest value of [TelecomStrategyManager.strategyKindState].
 */
internal class LatestStateCollectLambda(private val owner: TelecomStrategyManager) {
    suspend operator fun invoke() {
        // collectLatest cancels an unfinished handleStrategyKind when a newer kind arrives, so
        // only the latest kind is handled to completion.
        owner.strategyKindState.collectLatest { strategyKind ->
            owner.handleStrategyKind(strategyKind)
        }
    }
}
