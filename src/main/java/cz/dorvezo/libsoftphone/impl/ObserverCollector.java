/*
 * For each emission, whatever its value, asks the client to enqueue an is-set report named
 * observer using the shared IsSetSnapshotReporter. A suspended enqueue is returned so the flow
 * waits.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ObserverCollector implements FlowCollector {
	public final WebSocketClient client;

	public ObserverCollector(WebSocketClient client) {
		this.client = client;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		Object unit = client.enqueueIsSet("observer", IsSetSnapshotReporter.INSTANCE, continuation);
		if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return unit;
		}
		return Unit.INSTANCE;
	}
}
