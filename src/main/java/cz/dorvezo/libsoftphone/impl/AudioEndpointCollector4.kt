package cz.dorvezo.libsoftphone.impl

internal class AudioEndpointCollector4(private val owner: TelecomStrategyManager) : suspend (StrategyWithScope?) -> Unit {
    override suspend operator fun invoke(p1: StrategyWithScope?) {
        // Cleared first so that endpoints from a previous strategy never linger. A null strategy
        // leaves the list empty.
        owner.startingAudioEndpoints.value = emptyList()
        if (p1 == null) {
            return
        }
        p1.strategy.availableStartingAudioEndpoints.collect(
            ListStateCollector(owner)
        )
    }
}
