/*
 * Enqueues each emitted Playable on the client under the name ringing/playable, wrapped in a new
 * PlayableTypeSnapshotReporter for that value.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.Playable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class RingingPlayableCollector implements FlowCollector {
	public final WebSocketClient client;

	public RingingPlayableCollector(WebSocketClient client) {
		this.client = client;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		Playable playable = (Playable) o;
		// If the enqueue suspends, its marker is returned and the flow holds the next Playable
		// until this one resumes.
		Object unit = client.enqueueIsSet("ringing/playable", new PlayableTypeSnapshotReporter(playable), continuation);
		if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return unit;
		}
		return Unit.INSTANCE;
	}
}
