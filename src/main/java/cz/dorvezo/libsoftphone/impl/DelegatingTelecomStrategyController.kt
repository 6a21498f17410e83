/*
 * Implements TelecomStrategyController purely by forwarding: the starting strategy is read from
 * and persisted through the TelecomStrategyStore, while the current strategy, endpoint reloads,
 * compatibility switching and routing tests go to the TelecomAudioRouter. It keeps no state of its
 * own; both StateFlow properties are read once from the collaborators at construction.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController

import kotlinx.coroutines.flow.StateFlow

internal class DelegatingTelecomStrategyController(
    private val audioRouter: TelecomAudioRouter,
    private val startingStrategyController: TelecomStrategyStore,
) : TelecomStrategyController {
    override val startingTelecomStrategy: StateFlow<TelecomStrategyKind> =
        startingStrategyController.strategy

    override val currentTelecomStrategy: StateFlow<TelecomStrategyKind?> =
        audioRouter.currentTelecomStrategy

    /**
     * Reloading endpoints is carried out as a reset of the router's routing.
     */
    override fun reloadAudioEndpoints() {
        audioRouter.resetRouting()
    }

    override suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind) =
        startingStrategyController.persistStrategy(kind)

    override suspend fun switchReportedCallsToCompatibilityAudioRouting() {
        audioRouter.switchReportedCallsToCompatibilityAudioRouting()
    }

    override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult =
        audioRouter.testSystemAudioRoutingOnCurrentDevice()
}
