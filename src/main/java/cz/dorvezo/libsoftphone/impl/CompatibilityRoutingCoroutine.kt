/*
 * Asks the strategy controller held by the service to move reported calls to compatibility audio
 * routing.
 */
package cz.dorvezo.libsoftphone.impl

internal class CompatibilityRoutingCoroutine(private val service: AudioRoutingControllerImpl) {
    suspend operator fun invoke() {
        val manager = service.telecomStrategyController
        manager.switchReportedCallsToCompatibilityAudioRouting()
    }
}
