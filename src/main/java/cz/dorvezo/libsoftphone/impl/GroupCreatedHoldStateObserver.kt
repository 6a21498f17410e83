/*
 * Feeds every effective hold state of a group to one GroupHoldStateCollector tied to the group's
 * creation event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

internal class GroupCreatedHoldStateObserver(
    private val repository: CallGroupImpl,
    private val event: CallRepositoryJni.CallChangeEvent.GroupCreated,
) {
    /**
     * Returns only when the flow completes or the caller is cancelled.
     */
    suspend operator fun invoke() {
        // Suspends while the hold-state flow emits, passing each value to one collector built for
        // this event.
        repository.effectiveGroupHoldState.collect(GroupHoldStateCollector(
            groupCreatedEvent = event,
        ))
    }
}
