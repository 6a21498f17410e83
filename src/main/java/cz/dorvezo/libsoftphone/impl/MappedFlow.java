package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Every collect call wraps the downstream collector in a new mapping collector (SyncResultMapper
 * for a ContactSourceUpdater, NonNullEventCollector for any other flow) and collects the source
 * once.
 */
public final class MappedFlow implements Flow {
    public final Flow source;

    public MappedFlow(ContactSourceUpdater contactSourceUpdater) {
        this.source = contactSourceUpdater;
    }

    public MappedFlow(Flow flow) {
        source = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each item goes through SyncResultMapper before reaching flowCollector. The result is
        // Unit unless collection suspended.
        FlowCollector mapper = source instanceof ContactSourceUpdater
                ? new SyncResultMapper(flowCollector)
                : new NonNullEventCollector(flowCollector);
        Object collect = this.source.collect(mapper, continuation);
        // The suspension marker goes up unchanged so the caller resumes later. Any other result
        // means collection finished and becomes Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
