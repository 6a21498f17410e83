package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

import kotlinx.coroutines.CoroutineScope

internal class CallStateMonitor2(
    private val telecomCall: TelecomCallController,
    private val strategyStore: WebSocketClient,
) {
    /**
     * Collecting a state flow never completes, so this runs until cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        telecomCall.stateFlow.collect { ReportedGroupsCollector(strategyStore).emit(it.map { it.group }) }
    }
}
