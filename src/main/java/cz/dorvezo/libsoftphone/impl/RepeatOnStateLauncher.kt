/*
 * Starts volume observation on the emulated strategy's audio device monitor, in a coroutine of the
 * caller's scope.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts [EmulatedTelecomStrategy.AudioDeviceMonitor.observeVolume] in the given scope.
 */
internal class RepeatOnStateLauncher(
    private val controller: EmulatedTelecomStrategy,
) : (CoroutineScope, EmulatedAudioMode) -> Unit {
    override fun invoke(scope: CoroutineScope, state: EmulatedAudioMode) {
        // Each call launches a separate coroutine and returns at once.
        scope.launch {
            controller.audioDeviceMonitor.observeVolume()
        }
    }
}
