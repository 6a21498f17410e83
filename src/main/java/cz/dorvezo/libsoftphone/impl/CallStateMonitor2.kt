package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

import kotlinx.coroutines.CoroutineScope

class CallStateMonitor2(
    private val telecomCall: TelecomCallController,
    private val strategyStore: RequestQueue,
) {
    /**
     * Collecting a state flow never completes, so this runs until cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        telecomCall.stateFlow.collect { strategyStore.setReportedGroups(it.toReportedGroups()) }
    }
}
