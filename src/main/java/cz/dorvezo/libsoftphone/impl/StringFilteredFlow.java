package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through a collector bound to the given string.
 */
public final class StringFilteredFlow implements Flow {
    public final Flow source;
    public final String value;

    public StringFilteredFlow(Flow source, String value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The string fixed at construction goes to a fresh SystemPropertyEmitter on every
        // collect call.
        Object result = source.collect(
                new SystemPropertyEmitter(collector, value),
                continuation);
        // Suspension passes through unchanged; any other completion yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
