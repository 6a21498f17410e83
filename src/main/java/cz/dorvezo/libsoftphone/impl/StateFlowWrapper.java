/*
 * A Flow that collects a StateFlow, passing each state through a new ReceiverFilterCollector
 * wrapped around the downstream collector.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class StateFlowWrapper implements Flow {

    public final StateFlow stateFlow;

    public StateFlowWrapper(StateFlow stateFlow) {
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.stateFlow.collect(new ReceiverFilterCollector(flowCollector), continuation);
        // COROUTINE_SUSPENDED is passed up unchanged; a StateFlow collection ends only by
        // cancellation or an exception.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
