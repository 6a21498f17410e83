/*
 * Sends each list of groups reported by the telecom call controller to the WebSocket client,
 * unwrapped to the plain group objects.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

import kotlinx.coroutines.CoroutineScope

internal class ReportedGroupsReporter(
    private val telecomCall: TelecomCallController,
    private val client: WebSocketClient,
) {
    /**
     * Collecting a state flow never completes, so this runs until cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        // A new ReportedGroupsCollector is made for each emission, so it carries nothing from one
        // list to the next.
        telecomCall.groups.collect { ReportedGroupsCollector(client).emit(it.map { it.group }) }
    }
}
