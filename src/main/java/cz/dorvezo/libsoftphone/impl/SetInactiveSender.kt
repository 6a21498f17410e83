/*
 * Each run sends one OnSetInactive remote call control event, wrapped as a call control input,
 * into the given stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class SetInactiveSender(private val stream: MutableStream<CallControlInput>) {
    suspend fun run() {
        stream.send(
            RemoteCallControlEventHolder(
                CallControlScope.RemoteCallControlEvent.OnSetInactive
            )
        )
    }
}
