package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes a StateFlow as a Flow, passing collected values through a mapping collector.
 */
public final class StateFlowAdapter implements Flow {
    public final StateFlow source;

    public StateFlowAdapter(StateFlow source) {
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Every collect call wraps the downstream collector in its own
        // CompatibilityStrategyMapper.
        Object result = source.collect(new CompatibilityStrategyMapper(collector), continuation);
        // Suspension passes through unchanged; any other completion yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
