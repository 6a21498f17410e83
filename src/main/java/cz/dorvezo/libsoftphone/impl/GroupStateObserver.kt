/*
 * Feeds a call group's effective state into a CallStateCollector bound to a telecom controller.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class GroupStateObserver(
    private val group: AndroidCallRepository.Group,
    private val strategy: TelecomCallController,
) {
    /**
     * Returns Nothing, so it ends only by throwing.
     */
    suspend fun observe(): Nothing = group.effectiveGroupState.collect(CallStateCollector(strategy))
}
