/*
 * A block run in a group's scope. It writes one info line for each effective hold state the
 * group's flow emits, tagged with the creation event's group id.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope

/**
 * Logs every effective hold state change of a group, for as long as the group's scope lives.
 */
internal class GroupHoldStatesUpdater(
    private val group: CallGroupImpl,
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps suspending while the flow is collected, and ends when the scope is cancelled.
        group.effectiveGroupHoldState.collect {
            CallsLog.log.info("Group ${event._groupId} hold state changed to $it")
        }
    }
}
