/*
 * Connects a call control handler to a call control scope inside the given coroutine scope. It
 * first restores any saved call state, then hooks up the event channels in both directions and
 * launches three observers.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Observes and handles events from the call control scope.
 */
internal class CallControlObserver(
    private val handler: CallControlScopeImpl,
    private val callControlScope: CallControlScope
) {
    /**
     * Starts observing events from the call control scope.
     */
    suspend fun observe(scope: CoroutineScope) {
        // Runs before any receiver or observer starts; a null last state skips restoring.
        handler.lastCallState?.let {
            CallControlScopeImpl.restoreCallState(callControlScope, it)
        }
        handler.callControlEventStream.receiveIn(scope, CallControlEventSender(handler, callControlScope)::sendEvent)
        callControlScope.remoteCallControlEvents.receiveIn(scope, RemoteCallControlEventForwarder(handler))
        // launch returns at once, so the three observers run concurrently as children of scope.
        scope.launch {
            CallStateObserver(handler, callControlScope).observe()
        }
        scope.launch {
            AudioEndpointCollector(handler, callControlScope).collect()
        }
        scope.launch {
            AvailableEndpointsObserver(handler, callControlScope).run()
        }
    }
}
