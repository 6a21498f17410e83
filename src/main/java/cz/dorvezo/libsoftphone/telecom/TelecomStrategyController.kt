package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.StateFlow

/**
 * Chooses how calls are reported to the system: the strategy new calls start with, and the one
 * the current calls use.
 */
interface TelecomStrategyController {
    val startingTelecomStrategy: StateFlow<TelecomStrategyKind>
    val currentTelecomStrategy: StateFlow<TelecomStrategyKind>

    fun reloadAudioEndpoints()

    suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind)

    suspend fun switchReportedCallsToCompatibilityAudioRouting()

    suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult
}
