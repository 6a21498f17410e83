/*
 * Suspending predicate on a telecom call state that is true for the Disconnected case and false
 * for every other state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState

class IsDisconnectedPredicate : suspend (TelecomCallState) -> Boolean {
    override suspend fun invoke(
        state: TelecomCallState,
    ): Boolean = state is TelecomCallState.Disconnected
}
