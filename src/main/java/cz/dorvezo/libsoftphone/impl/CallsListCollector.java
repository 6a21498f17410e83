/*
 * Publishes each emitted list under the "calls" topic through the WebSocketClient, wrapping it in
 * a CallSnapshotReporter. When publish suspends, its marker is returned unchanged so the coroutine
 * resumes later; otherwise emit finishes with Unit.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends the calls list as a "calls" message.
 */
public final class CallsListCollector implements FlowCollector {
    public final WebSocketClient sender;

    public CallsListCollector(WebSocketClient sender) {
        this.sender = sender;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        Object unit = sender.publish("calls", new CallSnapshotReporter(list), continuation);
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }
}
