/*
 * A flow collector for Call.State values. It turns each value it receives into one info line
 * tagged with the id from the group's creation event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs every effective state of the group named by the creation event, without changing any state.
 */
internal class GroupStateLogger(
    private val groupCreatedEvent: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : FlowCollector<Call.State> {
    /**
     * Writes the line and returns without suspending.
     */
    override suspend fun emit(value: Call.State) {
        CallsLog.log.info("Group ${groupCreatedEvent._groupId} effective state changed to $value")
    }
}
