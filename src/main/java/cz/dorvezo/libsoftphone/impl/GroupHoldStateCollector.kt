/*
 * Logs, at info level, each hold state emitted by the flow it collects, tagged with the group id
 * carried by the GroupCreated event it was built with.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.flow.FlowCollector

internal class GroupHoldStateCollector(
    private val groupCreatedEvent: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : FlowCollector<Call.HoldStates> {
    override suspend fun emit(holdState: Call.HoldStates) {
        logHoldStateChanged(holdState)
    }

    private fun logHoldStateChanged(holdState: Call.HoldStates) {
        CallsLog.log.info(
            "Group ${groupCreatedEvent._groupId} effective hold state changed to $holdState"
        )
    }
}
