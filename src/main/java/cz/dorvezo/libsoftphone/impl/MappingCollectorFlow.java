/*
 * A Flow that collects its upstream through a MappingFlowCollector wrapped around the downstream
 * collector, so each value passes through the wrapper first. It returns the suspension marker when
 * the upstream suspends, and Unit otherwise.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Wraps a {@link Flow}, passing each value through a mapping collector.
 */
public final class MappingCollectorFlow implements Flow {
    public final Flow flow;

    public MappingCollectorFlow(Flow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Values reach the downstream collector only through the mapping wrapper. A suspension
        // marker is passed back unchanged.
        Object result = flow.collect(new MappingFlowCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // Any other upstream result is replaced by Unit.
        return Unit.INSTANCE;
    }
}
