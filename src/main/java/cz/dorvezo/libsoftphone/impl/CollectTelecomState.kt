package cz.dorvezo.libsoftphone.impl

/**
 * Collects the device manager's state flow with [ScoStateCollector].
 */
internal suspend fun AudioEndpointManager.collectTelecomState() {
    // Suspends until the flow ends or the calling coroutine is cancelled.
    deviceManager.state.collect(
        ScoStateCollector(this)
    )
}
