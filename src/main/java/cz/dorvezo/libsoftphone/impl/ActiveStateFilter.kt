package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether any of the reported calls is in one of DisplayOrientationHandler's active states.
 */
internal class ActiveStateFilter(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<List<AndroidCallRepository.Call>> {
    override suspend fun emit(value: List<AndroidCallRepository.Call>) {
        downstream.emit(value.any { it.callState.value in DisplayOrientationHandler.activeCallStates })
    }
}
