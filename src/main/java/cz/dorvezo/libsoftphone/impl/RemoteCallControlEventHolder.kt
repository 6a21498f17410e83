/*
 * Carries one remote call control event as a CallControlInput.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope

/**
 * Wraps a [CallControlScope.RemoteCallControlEvent].
 */
internal data class RemoteCallControlEventHolder(
    val event: CallControlScope.RemoteCallControlEvent,
) : CallControlInput {
    /**
     * Labels the output with the event type rather than the holder's class name.
     */
    override fun toString(): String = "RemoteCallControlEvent(event=$event)"
}
