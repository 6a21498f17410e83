/*
 * A suspending handler that sends each remote call control event it receives into the remote event
 * stream of one CallControlScopeImpl, in arrival order.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent

/**
 * Hands the remote events of the strategy scope on to [handler]'s own stream.
 */
internal class RemoteCallControlEventForwarder(
    private val handler: CallControlScopeImpl,
) : suspend (RemoteCallControlEvent) -> Unit {
    override suspend fun invoke(event: RemoteCallControlEvent) {
        handler.remoteCallControlEventStream.send(event)
    }
}
