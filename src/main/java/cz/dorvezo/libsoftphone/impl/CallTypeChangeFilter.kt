/*
 * A predicate over pairs of call state and call type.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState

internal class CallTypeChangeFilter(private val callType: CallType) {
    operator fun invoke(item: Pair<TelecomCallState, CallType>): Boolean {
        val (state, type) = item
        // Returns false only for an Active call that already has the configured type; (Active,
        // same type) gives false, anything else true.
        return state != TelecomCallState.Active || type != callType
    }
}
