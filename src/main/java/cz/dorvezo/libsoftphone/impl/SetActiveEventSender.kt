/*
 * Wraps the set-active remote call-control event and sends it into the given input stream each
 * time the sender is invoked.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.CallControlScope

/**
 * Sends a [CallControlScope.RemoteCallControlEvent.OnSetActive] event to [stream].
 */
internal class SetActiveEventSender(private val stream: MutableStream<CallControlInput>) {
    suspend operator fun invoke() {
        stream.send(RemoteCallControlEventHolder(CallControlScope.RemoteCallControlEvent.OnSetActive))
    }
}
