/*
 * Publishes each permissions map emitted by a flow to the WebSocket client. The map goes out under
 * the fixed topic observer/permissions, wrapped in a StateSnapshotReporter.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Publishes permissions to the WebSocket client topic
 */
public final class PermissionsObserverCollector implements FlowCollector {
    public final WebSocketClient client;

    public PermissionsObserverCollector(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The cast assumes the flow emits maps; a non-Map value throws ClassCastException.
        Map permissions = (Map) value;

        Object result = client.publish(
                "observer/permissions",
                new StateSnapshotReporter(permissions), continuation);
        // A suspended publish passes the marker up; a completed one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
