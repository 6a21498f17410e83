/*
 * Predicate that accepts a call state only when it equals Active or Inactive and rejects every
 * other state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState

internal object ActiveOrInactiveCallStatePredicate : (TelecomCallState) -> Boolean {
    override fun invoke(state: TelecomCallState): Boolean = state == TelecomCallState.Active
            || state == TelecomCallState.Inactive
}
