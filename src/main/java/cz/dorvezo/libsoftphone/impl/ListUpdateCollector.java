/*
 * Calls telecom.refresh for every emission and ignores the emitted value, so only the arrival of
 * an emission matters.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.TelecomCallController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListUpdateCollector implements FlowCollector {
	public final TelecomCallController telecom;

	public ListUpdateCollector(TelecomCallController telecomCallController) {
		telecom = telecomCallController;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		// Returning the suspension marker holds the flow until refresh finishes, so this
		// collector's refreshes run one after another.
		Object result = telecom.refresh(continuation);
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return result;
		}
		return Unit.INSTANCE;
	}
}
