package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.StreamLedger
import cz.dorvezo.libsoftphone.telecom.CallControlScope

internal class CallControlScopeImpl3 (
    val scope: CallSessionController,
    ledger: StreamLedger,
): CallControlScope {

    override val currentAudioEndpoint = scope.currentAudioEndpointFlow
    override val availableAudioEndpoints = scope.availableEndpointsFlow
    override val callState = scope.callStateFlow

    /**
     * The outgoing events go through the ledger under this label.
     */
    override val callControlEvents = ledger.wrapOutgoingSendStream("scope.callControlEvents",
        scope.callControlEvents
    )

    /**
     * The remote events are wrapped the same way, under their own label.
     */
    override val remoteCallControlEvents = ledger.wrapOutgoingReceiveStream("remoteCallControlEventsReceiver",
        scope.remoteCallControlEvents
    )

    /**
     * Work in this scope runs in the controller's context.
     */
    override val coroutineContext = scope.context
}
