/*
 * Runs the current telecom strategy's system audio routing test and passes its result to the
 * callback once per run.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import java.util.function.Consumer

internal class AudioRoutingTestReporter(
    private val owner: AudioRoutingControllerImpl,
    private val callback: Consumer<AudioRoutingTestResult?>
) {
    suspend fun run() {
        val strategy = owner.telecomStrategyController

        callback.accept(strategy.testSystemAudioRoutingOnCurrentDevice())
    }
}
