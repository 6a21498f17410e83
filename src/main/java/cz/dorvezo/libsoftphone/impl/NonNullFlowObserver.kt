package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.filterNotNull

class NonNullFlowObserver(
    private val holder: TelecomEventRelay,
    private val sink: SensorController,
) {
    /**
     * ObserverCollector only receives non-null values; null emissions are skipped.
     */
    suspend fun observe() = holder.observerFlow
        .filterNotNull()
        .collect(ObserverCollector(sink))
}
