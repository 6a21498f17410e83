package cz.dorvezo.libsoftphone.impl

internal class StateFlowCollector4(
    private val source: AppStateProvider,
    private val listener: CallStateHolder
) {
    suspend fun run() {
        // Suspends while source.state is collected, handing each value to StateFlowCollector3.
        source.state.collect(StateFlowCollector3(listener))
    }
}
