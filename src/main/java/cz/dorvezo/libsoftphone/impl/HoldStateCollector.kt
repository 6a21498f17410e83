package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the call's hold state onto the Telecom side: either side holding flips the call
 * inactive; both sides active flips it back. The result is reported through [errorReporter].
 */
internal class HoldStateCollector(
    private val group: AndroidCallRepository.Group,
    private val callControlScope: CallControlScope,
    private val errorReporter: TelecomCallController,
) : FlowCollector<Call.HoldStates> {
    override suspend fun emit(value: Call.HoldStates) {
        onHoldStatesChanged(value)
    }

    suspend fun onHoldStatesChanged(holds: Call.HoldStates) {
        val targetState = when {
            // A hold on either side maps to Inactive.
            holds.isLocallyOrRemotelyHeld() -> TelecomCallState.Inactive
            // Only both sides Active restores Active; every other combination returns without
            // sending anything.
            holds.local == Call.HoldState.Active && holds.remote == Call.HoldState.Active ->
                TelecomCallState.Active
            else -> return
        }
        // Skips sending when Telecom already reports the target state, so no redundant event goes
        // out.
        if (targetState == callControlScope.callState.value) {
            return
        }
        val event = when (targetState) {
            TelecomCallState.Active -> CallControlScope.CallControlEvent.SetActive
            TelecomCallState.Inactive -> CallControlScope.CallControlEvent.SetInactive
            else -> return
        }
        TelecomCallController.log.info(
            "Group ${group.id} hold state changed to $holds, setting Telecom state to $targetState"
        )
        // The send result, success or failure, is always passed to report with Warning
        // severity.
        val result = callControlScope.callControlEvents.send(event)
        errorReporter.report(
            result = result,
            group = group,
            severity = TelecomErrorSeverity.Warning,
            operation = "Setting hold state to $targetState",
        )
    }
}
