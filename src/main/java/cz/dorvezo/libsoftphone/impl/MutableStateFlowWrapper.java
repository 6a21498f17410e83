package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MutableStateFlowWrapper implements Flow {
    public final MutableStateFlow mutableStateFlow;

    public MutableStateFlowWrapper(MutableStateFlow mutableStateFlow) {
        this.mutableStateFlow = mutableStateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Values pass through MappingFlowCollector on the way to flowCollector. A state flow never
        // completes normally: collection suspends or throws.
        Object collect = this.mutableStateFlow.collect(new MappingFlowCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
