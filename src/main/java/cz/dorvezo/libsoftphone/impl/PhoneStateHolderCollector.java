/*
 * A raw FlowCollector that writes each emitted PhoneState into the state of one CallStateHolder,
 * as PhoneStateForwarder uses it.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PhoneStateHolderCollector implements FlowCollector {
	/**
	 * Set once in the constructor; every emit writes to this holder.
	 */
	public final CallStateHolder target;

	public PhoneStateHolderCollector(CallStateHolder holder) {
		target = holder;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		// The cast throws ClassCastException for anything but a PhoneState. Every value is stored
		// in the holder's state without suspending.
		PhoneState phoneState = (PhoneState) o;
		target.state.setValue(phoneState);
		return Unit.INSTANCE;
	}
}
