/*
 * Returns the StateRemovedEvent companion's serializer on each call.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.KSerializer;

public final class StreamEventSerializerHolder {
	public final KSerializer<StateRemovedEvent> serializer() {
		return StateRemovedEvent.Companion.serializer();
	}
}
