/*
 * A suspending block that writes one info line naming the created group's id, taken from the
 * creation event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope

/**
 * Logs the creation of a group in the group's own scope.
 */
internal class GroupCreatedTask(private val event: CallRepositoryJni.CallChangeEvent.GroupCreated) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Returns right after logging and never suspends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CallsLog.log.info("Group ${event._groupId} created")
    }
}
