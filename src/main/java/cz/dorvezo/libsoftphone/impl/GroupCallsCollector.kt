package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.flow.FlowCollector

private class GroupCallsCollector(
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : FlowCollector<List<CallObject>> {
    /**
     * Only logs each emitted list of the group's calls. Nothing is stored or forwarded.
     */
    override suspend fun emit(value: List<CallObject>) {
        CallsLog.log.info("Group ${event.get_groupId()} calls changed: ${value.joinToString(transform = CallObjectPrinter::print)}")
    }
}
