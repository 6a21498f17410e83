package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

class TelecomStateCollector(private val owner: TelecomCallController) {
    /**
     * Collects the controller's state flow; never returns.
     */
    suspend fun start() {
        // Every state is handed to the shared GroupLogCollector instance.
        owner.stateFlow.collect(GroupLogCollector.instance)
    }
}
