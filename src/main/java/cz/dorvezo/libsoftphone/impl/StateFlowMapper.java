/*
 * A Flow that collects a StateFlow, passing each state through a new AnyActiveCallCollector
 * wrapped around the downstream collector.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowMapper implements Flow {
    public final StateFlow stateFlow;

    public StateFlowMapper(StateFlow stateFlow) {
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.stateFlow.collect(new AnyActiveCallCollector(flowCollector), continuation);
        // A StateFlow's collect does not complete normally, so the usual result is
        // COROUTINE_SUSPENDED, which is passed up so the caller resumes later.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
