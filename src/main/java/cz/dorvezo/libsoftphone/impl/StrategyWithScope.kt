/*
 * Pairs a telecom strategy and its kind with a coroutine scope. Closing the pair cancels that
 * scope and all its coroutines.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

data class StrategyWithScope(val strategy: TelecomStrategy, val scope: CoroutineScope, val kind: TelecomStrategyKind): AutoCloseable {
    override fun close() {
        scope.cancel()
    }
}
