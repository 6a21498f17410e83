/*
 * Exposes reported calls as state flows: a flat list of tracked calls, one list flow per call
 * state, and a map that holds only states that currently have calls. trackCall keeps a call listed
 * while its state flow is collected. onUpdate launches one collector per state on the client.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call.State
import cz.dorvezo.libsoftphone.telecom.ReportedCallRegistry

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ReportedCallStore :
    UpdateListener,
    ReportedCallRegistry {

    private val reportedCallsMutable = MutableStateFlow(emptyList<AndroidCallRepository.Call>())
    override val reportedCalls: StateFlow<List<AndroidCallRepository.Call>> =
        reportedCallsMutable.asStateFlow()

    val callStatesMutable = MutableStateFlow(emptyMap<State, List<AndroidCallRepository.Call>>())
    override val reportedCallStates: StateFlow<Map<State, List<AndroidCallRepository.Call>>> =
        callStatesMutable.asStateFlow()

    /**
     * Built once with an entry for every State value, so the !! lookups below cannot miss.
     */
    val callsByState = State.values().associateWith { MutableStateFlow<List<AndroidCallRepository.Call>>(emptyList()) }

    suspend fun trackCall(call: AndroidCallRepository.Call) {
        try {
            // The call is added before collection starts, so observers see it for the whole time
            // its states are processed.
            reportedCallsMutable.value += call
            // collectLatest cancels an unfinished cleaner run when a newer state arrives.
            call.callState.collectLatest(CallStateCleaner(this, call)::invoke)
        } finally {
            // The finally block removes the call however collection ends, including by
            // cancellation or an exception.
            reportedCallsMutable.value -= call
        }
    }

    override fun getCallsInState(state: State): StateFlow<List<AndroidCallRepository.Call>> {
        return callsByState[state]!!
    }

    fun addCallToState(state: State, call: AndroidCallRepository.Call) {
        callsByState[state]!!.value += call
        // Rebuilt from every per-state flow after each add. For example, if only one state has
        // calls, the map has exactly one key.
        callStatesMutable.value =
            callsByState
                .filterValues { it.value.isNotEmpty() }
                .mapValues { it.value.value }
    }

    override fun WebSocketClient.onUpdate() {
        callsByState.forEach { (state, flow) ->
            launch { ReportedStateCollector(flow, this@onUpdate, state).collect() }
        }
    }
}
