package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class TelecomStateCollector(private val telecom: TelecomCallController) {
    suspend fun collect() {
        val flow = telecom.groups
        // Suspends while the flow emits and returns only when it completes or is cancelled.
        flow.collect(ReloadingListCollector(telecom))
    }

    /**
     * Collects the controller's state flow; never returns.
     */
    suspend fun start() {
        // Every state is handed to the shared GroupLogCollector object.
        telecom.groups.collect(GroupLogCollector)
    }
}
