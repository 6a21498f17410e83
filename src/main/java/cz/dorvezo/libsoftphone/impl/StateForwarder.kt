package cz.dorvezo.libsoftphone.impl

class StateForwarder(
    private val holder: RingerPlayableResolver,
    private val sink: SensorController,
) {
    /**
     * Suspends until playableState completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        holder.playableState.collect(RingingPlayableCollector(sink))
    }
}
