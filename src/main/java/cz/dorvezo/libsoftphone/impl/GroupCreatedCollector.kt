/*
 * Collects the group's calls flow into a GroupCallsCollector built for one GroupCreated event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

internal class GroupCreatedCollector(
    private val repository: CallGroupImpl,
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) {
    suspend fun collect() {
        repository.calls.collect(GroupCallsCollector(event))
    }
}
