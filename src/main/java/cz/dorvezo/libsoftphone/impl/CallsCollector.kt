/*
 * Forwards each emission of a call group's calls to one CallJobCollector, which shares a job map
 * keyed by call id, the given scope and the controller.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.event.CallObjectId

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class CallsCollector(
    private val group: AndroidCallRepository.Group,
    private val controller: TelecomCallController,
) {
    /**
     * Collects the calls of [group], handing each update to a [CallJobCollector].
     */
    suspend fun collectCalls(scope: CoroutineScope) {
        // A fresh map per collectCalls call, so no jobs carry over between collections.
        val collectors = LinkedHashMap<CallObjectId, Job>()
        group.calls.collect(CallJobCollector(collectors, scope, controller))
    }
}
