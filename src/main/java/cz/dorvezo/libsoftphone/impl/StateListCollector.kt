/*
 * Builds a state snapshot from the items for the given state, then queues a StatesChanged message
 * on the target's outgoing channel without suspending.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call

class StateListCollector(
    private val target: WebSocketClient,
    private val state: Call.State) {
    suspend fun update(items: List<*>) {
        val builder = StateSnapshotBuilder()
        CallStateChangeReporter(state, items).invoke(builder)
        target.outgoingChannel.trySend(StatesChanged(builder.states))
    }
}
