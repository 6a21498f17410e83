package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.data.Call

/** Collects the calls in the established state into a [HeadsetPresenceCollector]. */
class EstablishedCallsCollector(
    private val owner: DisplayOrientationHandler,
) {
    suspend fun collect() {
        // Only calls in the established state are collected; other states never reach the headset
        // collector.
        val established = owner._reportedCallRegistry.getCallsInState(Call.State.Established)
        val collector = HeadsetPresenceCollector(owner)
  established.collect(collector)
    }
}
