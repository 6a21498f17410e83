/*
 * A call control scope that forwards to a CallSessionController. Its endpoint flows, call state
 * and coroutine context are the controller's own. Both event streams are wrapped by a StreamLedger
 * under fixed labels.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.StreamLedger
import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class SessionCallControlScope (
    val session: CallSessionController,
    ledger: StreamLedger,
): CallControlScope {

    /**
     * These read the controller's properties once, at construction, and the scope keeps those
     * objects afterwards.
     */
    override val currentAudioEndpoint = session.currentAudioEndpointFlow
    override val availableAudioEndpoints = session.availableEndpointsFlow
    override val callState = session.callStateFlow

    /**
     * The outgoing events go through the ledger under this label.
     */
    override val callControlEvents = ledger.wrapOutgoingSendStream("scope.callControlEvents",
        session.callControlEvents
    )

    /**
     * The remote events are wrapped the same way, under their own label.
     */
    override val remoteCallControlEvents = ledger.wrapOutgoingReceiveStream("remoteCallControlEventsReceiver",
        session.remoteCallControlEvents
    )

    /**
     * Work in this scope runs in the controller's context.
     */
    override val coroutineContext = session.context
}
