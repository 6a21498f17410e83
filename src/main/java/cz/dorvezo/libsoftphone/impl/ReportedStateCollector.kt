/*
 * Feeds each list of Android repository calls from a state flow into a StateListCollector built
 * for one client and a fixed call state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects [stateFlow], restarting the handler for [client] on each new state.
 */
class ReportedStateCollector(
    private val stateFlow: MutableStateFlow<List<AndroidCallRepository.Call>>,
    private val client: WebSocketClient,
    private val currentState: Call.State,
) {
    /**
     * collectLatest cancels the running StateListCollector block whenever a newer state arrives,
     * so only the latest state is handled.
     */
    suspend fun collect() {
        // The StateListCollector is built once, when collect starts, so every update uses the same
        // client and call state.
        stateFlow.collectLatest(StateListCollector(client, currentState)::update)
    }
}
