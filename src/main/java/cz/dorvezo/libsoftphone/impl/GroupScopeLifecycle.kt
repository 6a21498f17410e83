/*
 * Logs a group scope's lifetime: run logs the start, suspends until cancelled, then logs the stop
 * from the finally block.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.awaitCancellation

private class GroupScopeLifecycle(private val event: CallRepositoryJni.CallChangeEvent.GroupCreated) {
    suspend fun run() {
        CallsLog.log.info("Scope for group ${event._groupId} started")
        try {
            awaitCancellation()
        } finally {
            CallsLog.log.info("Scope for group ${event._groupId} stopping")
        }
    }
}
