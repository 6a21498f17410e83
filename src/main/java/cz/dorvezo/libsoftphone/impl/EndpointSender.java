/*
 * Sends each emitted AudioEndpoint into the controller's audioEndpointEvents as a new
 * AudioEndpointEvent, one per emission.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;
import cz.dorvezo.libsoftphone.telecom.TelecomCallController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class EndpointSender implements FlowCollector {
	/**
	 * Controller whose event channel receives the endpoint changes.
	 */
	public final TelecomCallController telecom;

	public EndpointSender(TelecomCallController telecomCallController) {
		telecom = telecomCallController;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		AudioEndpoint endpoint = (AudioEndpoint) o;
		// When send suspends, its marker is returned so the flow waits before emitting the next
		// endpoint. Otherwise emit completes at once with Unit.
		Object result = telecom.audioEndpointEvents.send(new AudioEndpointEvent(endpoint), continuation);
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return result;
		}
		return Unit.INSTANCE;
	}
}
