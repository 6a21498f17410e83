/*
 * Observable registry of the calls reported to the system: as one list, as a map from engine call
 * state to calls, and as a flow for one state.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.flow.StateFlow

/**
 * The calls currently reported to the system, also grouped by their state.
 */
interface ReportedCallRegistry {
    val reportedCalls: StateFlow<List<AndroidCallRepository.Call>>
    val reportedCallStates: StateFlow<Map<Call.State, List<AndroidCallRepository.Call>>>

    fun getCallsInState(state: Call.State): StateFlow<List<AndroidCallRepository.Call>>
}
