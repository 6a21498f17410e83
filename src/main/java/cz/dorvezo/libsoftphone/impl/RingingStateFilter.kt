package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState

/**
 * Predicate matching only the Ringing call state and rejecting every other state.
 */
internal object RingingStateFilter : (TelecomCallState) -> Boolean {
    override fun invoke(state: TelecomCallState) = state == TelecomCallState.Ringing
}
