package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class TelecomStateCollector(private val telecom: TelecomCallController) {
    suspend fun collect() {
        val flow = telecom.stateHolder.state
        // Suspends while the flow emits and returns only when it completes or is cancelled.
        flow.collect(ReloadingListCollector(telecom))
    }
}
