package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.CallException
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.flow.StateFlow

/**
 * Reports calls to the telecom stack and routes their audio; [currentTelecomStrategy] is the strategy
 * kind the reported calls run with, or null when none is known.
 */
internal interface AudioRoutingStrategy {
    val availableStartingAudioEndpoints: StateFlow<List<AudioEndpoint>>

    val currentTelecomStrategy: StateFlow<TelecomStrategyKind?>

    fun resetRouting()

    @Throws(CallException::class)
    suspend fun startCall(attributes: TelecomStrategy.CallAttributes, endpointFilter: GroupTelecomRegistrar)

    suspend fun switchReportedCallsToCompatibilityAudioRouting()

    suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult
}
