package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes a {@link MutableStateFlow} as a plain {@link Flow}, passing each value through a wrapping collector.
 * A read-only StateFlow is exposed the same way, passing collected values through a mapping collector.
 */
public final class StateFlowAdapter implements Flow {
    public final StateFlow flow;

    public StateFlowAdapter(MutableStateFlow flow) {
        this.flow = flow;
    }

    public StateFlowAdapter(StateFlow source) {
        this.flow = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each value goes through a wrapper around the downstream collector. A suspension marker
        // is passed straight back so the caller resumes later.
        // Every collect call on a read-only flow wraps the downstream collector in its own
        // CompatibilityStrategyMapper.
        FlowCollector wrapper = flow instanceof MutableStateFlow
                ? new MappingFlowCollector(collector)
                : new CompatibilityStrategyMapper(collector);
        Object result = flow.collect(wrapper, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // Reached only when collection finished without suspending.
        return Unit.INSTANCE;
    }
}
