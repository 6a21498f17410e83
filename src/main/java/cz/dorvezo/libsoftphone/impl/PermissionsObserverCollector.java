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
    public final WebSocketClient store;

    public PermissionsObserverCollector(WebSocketClient store) {
        this.store = store;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Any emitted value other than a Map throws ClassCastException at this cast.
        Map permissions = (Map) value;

        Object result = store.publish(
                "observer/permissions",
                new StateSnapshotReporter(permissions), continuation);
        // The suspension marker is handed back unchanged so the caller suspends; any other result
        // completes the emit with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
