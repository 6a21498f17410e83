package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Every collect call wraps the downstream collector in a new NonNullEventCollector and collects
 * the source once.
 */
public final class MappedFlow implements Flow {
	public final Flow source;

	public MappedFlow(Flow flow) {
		source = flow;
	}

	@Override
	public final Object collect(FlowCollector collector, Continuation continuation) {
		Object o = source.collect(new NonNullEventCollector(collector), continuation);
		// The suspension marker goes up unchanged so the caller resumes later. Any other result
		// means collection finished and becomes Unit.
		if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return o;
		}
		return Unit.INSTANCE;
	}
}
