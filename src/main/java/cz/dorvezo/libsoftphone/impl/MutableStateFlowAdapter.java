/*
 * Collects from the wrapped MutableStateFlow, placing a MappingFlowCollector between it and the
 * caller's collector so each state value passes through that wrapper first. Collecting a state
 * flow never completes normally. In practice the result is therefore the suspension marker or an
 * exception, and the Unit branch only covers a direct return.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Exposes a {@link MutableStateFlow} as a plain {@link Flow}, passing each value through a wrapping collector.
 */
public final class MutableStateFlowAdapter implements Flow {
    public final MutableStateFlow flow;

    public MutableStateFlowAdapter(MutableStateFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = flow.collect(new MappingFlowCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
