/*
 * Hands each emitted endpoint list to the owner's relay event stream, so endpoint list changes
 * reach that stream's consumers.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListForwarder implements FlowCollector {
	public final AudioEndpointController owner;

	public ListForwarder(AudioEndpointController audioEndpointController) {
		owner = audioEndpointController;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		// The list is passed on as received, wrapped in one AvailableAudioEndpointsChangedEvent per
		// emission.
		List endpointList = (List) o;
		TelecomEventRelay relay = owner.observerController;
		AvailableAudioEndpointsChangedEvent event = new AvailableAudioEndpointsChangedEvent(endpointList);
		// A suspended send returns COROUTINE_SUSPENDED to the caller, and the next list is not
		// emitted until it resumes. A finished send collapses to Unit.
		Object result = relay.eventStream.send(event, continuation);
		if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			result = Unit.INSTANCE;
		}
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return result;
		}
		return Unit.INSTANCE;
	}
}
