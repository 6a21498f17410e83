package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.config.Key;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class KeyedStateFlow implements Flow {
	/**
	 * The source is a MutableStateFlow, and each value goes through a RawPropertyCollector built
	 * from the downstream collector and the key.
	 */
	public final MutableStateFlow source;
	public final Key key;

	public KeyedStateFlow(MutableStateFlow flow, Key key) {
		source = flow;
		this.key = key;
	}

	@Override
	public final Object collect(FlowCollector collector, Continuation continuation) {
		// Collecting a StateFlow does not complete by itself, so this call ends only through
		// cancellation or an exception.
		Object o = source.collect(new RawPropertyCollector(collector, key), continuation);
		if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return o;
		}
		return Unit.INSTANCE;
	}
}
