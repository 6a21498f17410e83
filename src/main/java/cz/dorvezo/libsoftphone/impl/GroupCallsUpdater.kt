/*
 * A block run in a group's scope. It logs the call object ids of the group each time the group's
 * calls flow emits.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope

/**
 * Logs every change of the calls in a group, for as long as the group's scope lives.
 */
internal class GroupCallsUpdater(
    private val group: CallGroupImpl,
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each emitted list is logged as its ids, for example [3, 5].
        group.calls.collect { calls ->
            CallsLog.log.info("Group ${event._groupId} calls: ${calls.map { it.callObjectId }}")
        }
    }
}
