/*
 * Wraps a flow so each collection runs the source through a DeserializingPropertyCollector built
 * from the downstream collector and the key. Every collect call starts the source afresh with a
 * new wrapper.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.config.Key;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class KeyedFlow implements Flow {
	public final Flow source;
	public final Key key;

	public KeyedFlow(Flow flow, Key key) {
		source = flow;
		this.key = key;
	}

	@Override
	public final Object collect(FlowCollector collector, Continuation continuation) {
		Object o = source.collect(new DeserializingPropertyCollector(collector, key), continuation);
		if (o == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return o;
		}
		return Unit.INSTANCE;
	}
}
