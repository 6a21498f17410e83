package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

/**
 * Runs the owner's handling for the audio call type.
 */
internal class AudioPlaybackLauncher(
    private val owner: CallSessionController,
) {
    
    suspend fun launch() {
        // Suspends for as long as waitForCallType does, handing Audio handling to a debounced
        // collector bound to the same owner.
        owner.waitForCallType(
            CallType.Audio,
            DebouncedFlowCollector(owner),
        )
    }
}
