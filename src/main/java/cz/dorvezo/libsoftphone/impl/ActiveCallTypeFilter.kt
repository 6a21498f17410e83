package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

/** Matches active calls and forwards only matching ones to the real callback. */
private class ActiveCallTypeFilter(
    private val callType: CallType,
    private val function: suspend () -> Unit,
) {
    suspend operator fun invoke(call: Pair<TelecomCallState, CallType?>) {
        // Both must match; a null call type or any non-active state is skipped without calling
        // function.
        if (call.first == TelecomCallState.Active && call.second == callType) {
            function()
        }
    }
}
