/*
 * The contract of the telecom compatibility manager. State is published as a StateFlow, so
 * collectors always see the current TelecomCompatState. The device check suspends until its
 * AudioRoutingTestResult is ready.
 */
package cz.dorvezo.softphone.telecom

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import kotlinx.coroutines.flow.StateFlow

/** Telecom compatibility: the current state, the default strategy, auto-switch and the device check. */
interface TelecomCompat {
    val telecomCompatState: StateFlow<TelecomCompatState>

    fun persistDefaultTelecomStrategy(strategy: TelecomStrategyKind)

    fun enableCallSessionAutoCompatSwitch(enable: Boolean)

    fun resetCallSessionAutoCompatSwitch()

    suspend fun runCompatibilityCheck(): AudioRoutingTestResult

    fun needsToRunCheckInWizard(): Boolean

    fun notifyWizardTestDone()
}
