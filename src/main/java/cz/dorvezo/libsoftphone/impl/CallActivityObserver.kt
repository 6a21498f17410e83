/*
 * Combines whether an established call and a ringing call exist into CallActivityChanged values
 * and hands them to CallActivityCollector.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.flow.combine

internal class CallActivityObserver(private val controller: TelecomCallController) {

    /**
     * Suspends until the caller is cancelled or both source flows complete.
     */
    suspend fun collectStates() {

        // Emits nothing until both flows have emitted once, then pairs the latest values whenever
        // either changes.
        combine(controller.hasEstablishedCall, controller.hasRingingCall, CallActivityChangedFactory()::invoke)
            .collect(CallActivityCollector(controller))
    }
}
