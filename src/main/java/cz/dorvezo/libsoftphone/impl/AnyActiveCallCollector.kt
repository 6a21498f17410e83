/*
 * Turns each state-to-calls map into one Boolean and emits it downstream for every map received,
 * even when the value is unchanged.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.flow.FlowCollector

class AnyActiveCallCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Map<Call.State, List<Call>>> {
    override suspend fun emit(value: Map<Call.State, List<Call>>) {
        // True when any state in DisplayOrientationHandler.activeCallStates maps to a non-empty
        // list, and absent keys count as empty.
        val anyActive: Boolean = DisplayOrientationHandler.activeCallStates.any { state: Call.State ->
            !value[state].isNullOrEmpty()
        }
        this.downstream.emit(anyActive)
    }
}
