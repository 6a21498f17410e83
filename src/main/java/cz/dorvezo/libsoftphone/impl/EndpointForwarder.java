/*
 * Forwards each AudioEndpoint emitted into the flow to the owner's relay, wrapped in a new
 * AudioEndpointChangedEvent, one event per emission.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class EndpointForwarder implements FlowCollector {
	public final AudioEndpointController owner;

	public EndpointForwarder(AudioEndpointController audioEndpointController) {
		owner = audioEndpointController;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		AudioEndpoint endpoint = (AudioEndpoint) o;
		TelecomEventRelay relay = owner.observerController;
		AudioEndpointChangedEvent event = new AudioEndpointChangedEvent(endpoint);
		// send may suspend. Its COROUTINE_SUSPENDED marker is handed back so the caller resumes
		// later and the next endpoint waits, while a completed send reduces to Unit.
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
