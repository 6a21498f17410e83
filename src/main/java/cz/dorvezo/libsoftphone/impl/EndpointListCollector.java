/*
 * Turns each emitted list of CallEndpointCompat into AudioEndpoint values through
 * AudioEndpointConverter. It passes them through the owner's filterOwnEndpoints and stores the
 * result in endpointsState.
 */
package cz.dorvezo.libsoftphone.impl;

import androidx.core.telecom.CallEndpointCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class EndpointListCollector implements FlowCollector {
	public final AndroidTelecomStrategy owner;

	public EndpointListCollector(AndroidTelecomStrategy androidTelecomStrategy) {
		owner = androidTelecomStrategy;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		Iterable iterable = (List) o;
		AndroidTelecomStrategy owner = this.owner;
		MutableStateFlow endpointsState = owner.endpointsState;
		WatchEndpointFilter audioEndpointFilter = owner.audioEndpointFilter;
		// Capacity comes from collectionSizeOrDefault: the list's own size, e.g. 3 for three
		// endpoints, or 10 when the iterable is not a Collection.
		ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
		for (CallEndpointCompat compat : (Iterable<CallEndpointCompat>) iterable) {
			list.add(AudioEndpointConverter.INSTANCE.fromCallEndpointCompat(compat));
		}
		// The state value is replaced whole on every emission, so a shorter list drops endpoints
		// rather than merging with earlier ones.
		endpointsState.setValue(audioEndpointFilter.filterOwnEndpoints(list));
		return Unit.INSTANCE;
	}
}
