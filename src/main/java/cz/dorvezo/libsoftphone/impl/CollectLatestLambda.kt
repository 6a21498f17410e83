package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest value of the active strategy.
 */
internal class CollectLatestLambda(private val manager: TelecomStrategyManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the running action as soon as a newer strategy arrives.
        manager.activeStrategy.collectLatest(StartingEndpointsCollector(manager))
    }
}
