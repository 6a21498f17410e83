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
    public final MessageSender sender;

    public CallsListCollector(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        // Each emission, even an empty list, becomes one "calls" message carrying the whole list.
        Unit unit = sender.send("calls", new CallsPayload(list));
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }
}
