/*
 * Copies each call state from a strategy scope into a CallControlScopeImpl, both as its published
 * state and as its last state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the call state of the strategy scope into [handler], remembering it for a later restore.
 */
internal class MirroredCallStateCollector(private val handler: CallControlScopeImpl) : FlowCollector<TelecomCallState> {
    override suspend fun emit(value: TelecomCallState) {
        // A MutableStateFlow skips values equal to its current one, so a repeated state does not
        // re-emit.
        handler.mutableCallState.value = value
        handler.lastCallState = value
    }
}
