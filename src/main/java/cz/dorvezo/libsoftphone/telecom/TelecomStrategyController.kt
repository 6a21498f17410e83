/*
 * Exposes, as state flows, the telecom strategy kind that new calls start with and the kind the
 * reported calls use now. Callers can change the starting kind, move the reported calls to
 * compatibility audio routing, or test system audio routing on this device.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.StateFlow

/**
 * Chooses the telecom strategy: the kind new calls start with, and the kind the reported calls
 * currently run with (null when none is known).
 */
interface TelecomStrategyController {
    val startingTelecomStrategy: StateFlow<TelecomStrategyKind>
    val currentTelecomStrategy: StateFlow<TelecomStrategyKind?>

    fun reloadAudioEndpoints()

    suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind)

    suspend fun switchReportedCallsToCompatibilityAudioRouting()

    suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult
}
