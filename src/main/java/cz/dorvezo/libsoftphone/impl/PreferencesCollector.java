/*
 * Publishes each preferences map emitted by a flow under the fixed topic preferences, wrapped in a
 * MapEntryReporter.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Publishes preferences to the WebSocket client topic
 */
public final class PreferencesCollector implements FlowCollector {
    public final WebSocketClient client;

    public PreferencesCollector(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Map preferences = (Map) value;

        Object result = client.publish("preferences", new MapEntryReporter(preferences), continuation);
        // A suspended publish returns the marker so the coroutine can resume; otherwise Unit is
        // returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
