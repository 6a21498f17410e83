/*
 * Callable predicate that holds only for the Active call state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState

class ActiveStateMatcher {
  operator fun invoke(state: TelecomCallState): Boolean = state == TelecomCallState.Active
}
