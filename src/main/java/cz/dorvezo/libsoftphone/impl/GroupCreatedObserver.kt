package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

/**
 * Observes effective group state of the created group
 */
private suspend fun CallGroupImpl.observeGroupCreated(groupCreatedEvent: CallRepositoryJni.CallChangeEvent.GroupCreated) {
    // Suspends until the flow completes or the caller is cancelled.
    effectiveGroupState.collect(
        GroupStateLogger(groupCreatedEvent)
    )
}
