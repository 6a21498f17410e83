/*
 * A flow collector that passes each emitted WebSocketClient to an UpdateListener without
 * suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NullableEventForwarder implements FlowCollector {
    public final UpdateListener listener;

    public NullableEventForwarder(UpdateListener updateListener) {
        this.listener = updateListener;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws ClassCastException for any other type of value; a null passes the cast
        // and is dropped below.
        WebSocketClient client = (WebSocketClient) obj;
        // Null emissions are dropped, so the listener only ever receives a non-null
        // WebSocketClient.
        if (client == null) {
            return Unit.INSTANCE;
        }
        this.listener.onUpdate(client);
        return Unit.INSTANCE;
    }
}
