/*
 * Runs single-call audio routing tests against the system strategy while the owner's test-running
 * flag is set.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult

internal class AudioRoutingTestRunner(
    private val owner: TelecomStrategyManager,
) {
    suspend fun run(): AudioRoutingTestResult {
        owner.audioRoutingTestRunning.value = true
        try {
            // No system strategy yields a failure result, not an exception.
            val handle = owner.getOrCreateSystemStrategy()
                ?: return AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable)

            return TelecomStrategyManager.runSingleCallTests(owner, handle.strategy)
        } catch (error: Throwable) {
            TelecomStrategyManager.log.error("System audio routing test failed: %s", error)
            return AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.UnknownError)
        } finally {
            // Runs on every path, closing whichever strategy kind the owner holds at that moment.
            TelecomStrategyManager.closeStrategy(owner, owner.strategyKindState.value)
        }
    }
}
