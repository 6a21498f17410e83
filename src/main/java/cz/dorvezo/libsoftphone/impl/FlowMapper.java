/*
 * A Flow that wraps each downstream collector in a new ActiveStateFilter and then collects its
 * source once through that wrapper.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowMapper implements Flow {
    public final Flow source;

    public FlowMapper(Flow flow) {
        this.source = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.source.collect(new ActiveStateFilter(flowCollector), continuation);
        // COROUTINE_SUSPENDED is passed up unchanged so the caller resumes later; any other result
        // means collection has finished and is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
