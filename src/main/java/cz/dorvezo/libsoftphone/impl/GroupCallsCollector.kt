/*
 * Logs the object IDs of each emitted call list, comma-separated, for the group named in the
 * GroupCreated event; it changes no state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.flow.FlowCollector

internal class GroupCallsCollector(
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : FlowCollector<List<CallImpl>> {
    override suspend fun emit(value: List<CallImpl>) {
        CallsLog.log.info("Group ${event._groupId} calls changed: ${value.joinToString { it.callObjectId.toString() }}")
    }
}
