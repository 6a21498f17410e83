package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final ContactSourceUpdater source;

    public MappedFlow(ContactSourceUpdater contactSourceUpdater) {
        this.source = contactSourceUpdater;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each item goes through SyncResultMapper before reaching flowCollector. The result is
        // Unit unless collection suspended.
        Object collect = this.source.collect(new SyncResultMapper(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
