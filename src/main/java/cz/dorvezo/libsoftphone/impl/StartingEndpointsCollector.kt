/*
 * Feeds the active strategy's starting audio endpoints into the manager's list. It runs under
 * collectLatest, so when another strategy becomes active, collection for the old one is cancelled
 * before this clears the list and starts again.
 */
package cz.dorvezo.libsoftphone.impl

internal class StartingEndpointsCollector(private val owner: TelecomStrategyManager) : suspend (StrategyWithScope?) -> Unit {
    override suspend operator fun invoke(activeStrategy: StrategyWithScope?) {
        // Cleared first so that endpoints from a previous strategy never linger. A null strategy
        // leaves the list empty.
        owner.startingAudioEndpoints.value = emptyList()
        if (activeStrategy == null) {
            return
        }
        activeStrategy.strategy.availableStartingAudioEndpoints.collect(
            ListStateCollector(owner)
        )
    }
}
