/*
 * Cancels the call group's coroutine scope, which also cancels every coroutine launched in it.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.cancel

internal class ScopeCanceller(private val scopeHolder: CallGroupImpl) {
    fun cancelScope() {
        scopeHolder.scope.cancel()
    }
}
