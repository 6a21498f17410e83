/*
 * Wraps one TelecomCallState and reports whether it is the Disconnected variant.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallState

class DisconnectedStateCheck(private val state: TelecomCallState) {
    fun isDisconnected(): Boolean = state is TelecomCallState.Disconnected
}
