package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.flow.StateFlow

/**
<<<<<<< HEAD
 * Chooses how calls are reported to the system: the strategy new calls start with, and the one
 * the current calls use.
 */
interface TelecomStrategyController {
    val startingTelecomStrategy: StateFlow<TelecomStrategyKind>
    val currentTelecomStrategy: StateFlow<TelecomStrategyKind>
=======
 * Chooses the telecom strategy: the kind new calls start with, and the kind the reported calls
 * currently run with (null when none is known).
 */
interface TelecomStrategyController {
    val startingTelecomStrategy: StateFlow<TelecomStrategyKind>
    val currentTelecomStrategy: StateFlow<TelecomStrategyKind?>
>>>>>>> services

    fun reloadAudioEndpoints()

    suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind)

    suspend fun switchReportedCallsToCompatibilityAudioRouting()

    suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult
}
