package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through an endpoint-mapping collector.
 */
public final class EndpointMappedFlow implements Flow {
    public final Flow source;

    public EndpointMappedFlow(Flow source) {
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Every collect call wraps the downstream collector in a new EndpointListMapper.
        Object result = source.collect(new EndpointListMapper(collector), continuation);
        // Suspension passes through unchanged; otherwise Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
