/*
 * Adapts a TelecomStrategy to the AudioRoutingStrategy interface: calls are added and endpoints
 * reloaded through the strategy, while routing state stays null, compatibility switching leaves
 * calls as they are, and the system routing test always reports the system strategy as
 * unavailable. It also reacts to client updates by launching strategy initialization.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class TelecomStrategyAdapter(_strategy: TelecomStrategy) : AudioRoutingStrategy, UpdateListener {
    private val strategy: TelecomStrategy = _strategy
    /**
     * Never leaves null, since only the read-only view is kept and nothing can set it.
     */
    private val routingState: StateFlow<Nothing?> = MutableStateFlow(null).asStateFlow()
    override suspend fun startCall(attributes: TelecomStrategy.CallAttributes, endpointFilter: GroupTelecomRegistrar) {
        strategy.addCall(attributes, endpointFilter)
    }

    override val currentTelecomStrategy get() = routingState

    override fun resetRouting() {
        strategy.reloadAudioEndpoints()
    }

    override suspend fun switchReportedCallsToCompatibilityAudioRouting() {

    }

    override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult =
        AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable)

    override val availableStartingAudioEndpoints = strategy.availableStartingAudioEndpoints

    override fun WebSocketClient.onUpdate() {
        // Runs in the client's scope, so the task is cancelled when the client closes.
        launch { TelecomStrategyInitializer(this@onUpdate).initialize() }
    }
}
